/*
 * Negates the argument's boolean conversion, storing the result in the argument's own result
 * context, so an argument that converts to true yields false.
 */
package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.processor.XPointerException;

class FuncNot extends ExprFunctionCall {
    private Expression arg = null;

    private FuncNot() {
        arg = null;
    }

    public FuncNot(Expression theArgument) {
        arg = theArgument;
    }

    public final short getResultType() { return 4; }
    public ExpressionContext evaluate(ExpressionContext ctx) throws XPointerException {
        ExpressionContext ctxResult = arg.evaluate(ctx);
        ctxResult.setResult(!(ctxResult.getResultAsBoolean()));
        return ctxResult;
    }
}
