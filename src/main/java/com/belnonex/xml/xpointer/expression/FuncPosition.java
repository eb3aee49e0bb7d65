/*
 * Yields the context position as a number in a copy of the incoming context, without evaluating
 * any argument.
 */
package com.belnonex.xml.xpointer.expression;

class FuncPosition extends ExprFunctionCall {
    public final short getResultType() { return 3; }
    public ExpressionContext evaluate(ExpressionContext ctx) {
        ExpressionContext ctxResult = new ExpressionContext(ctx);
        ctxResult.setResult(ctxResult.getContextPosition());
        return ctxResult;
    }
}
