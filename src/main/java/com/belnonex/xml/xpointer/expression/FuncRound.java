/*
 * Rounds the argument's number to the nearest integer with halves going up, keeping NaN,
 * infinities and the sign of zero.
 */
package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.processor.XPointerException;

class FuncRound extends ExprFunctionCall {
    private Expression arg = null;

    private FuncRound() {
        arg = null;
    }

    FuncRound(Expression theArgument) {
        arg = theArgument;
    }

    public final short getResultType() { return 3; }
    public ExpressionContext evaluate(ExpressionContext ctx) throws XPointerException {
        ExpressionContext ctxResult = arg.evaluate(ctx);
        ctxResult.setResult(round(ctxResult.getResultAsNumber()));
        return ctxResult;
    }

    static final double round(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return value;
        if (0 == value || (-0.0) == value) return value;
        // Values between -0.5 and 0 round to negative zero, which floor(value+0.5) would give as
        // positive 0.0; -2.5 gives -2.0 and 2.5 gives 3.0.
        if (value < 0 && value > -0.5) return -0.0;
        return Math.floor(value+0.5);
    }
}
