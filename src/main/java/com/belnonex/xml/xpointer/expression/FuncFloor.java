/*
 * Floors the argument's numeric value into the argument's own result context, leaving NaN and
 * infinities unchanged.
 */
package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.processor.XPointerException;

class FuncFloor extends ExprFunctionCall {
    private Expression arg = null;

    private FuncFloor() {
        arg = null;
    }

    FuncFloor(Expression theArgument) {
        arg = theArgument;
    }

    public final short getResultType() { return 3; }
    public ExpressionContext evaluate(ExpressionContext ctx) throws XPointerException {
        ExpressionContext ctxResult = arg.evaluate(ctx);
        // Math.floor rounds toward negative infinity, so 2.7 gives 2.0 and -0.5 gives -1.0.
        ctxResult.setResult(Math.floor(ctxResult.getResultAsNumber()));
        return ctxResult;
    }
}
