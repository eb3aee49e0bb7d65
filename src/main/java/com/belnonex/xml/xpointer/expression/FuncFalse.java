/*
 * Yields the boolean false in a copy of the incoming context, ignoring any locations it holds.
 */
package com.belnonex.xml.xpointer.expression;

class FuncFalse extends ExprFunctionCall {
    public final short getResultType() { return 4; }
    public ExpressionContext evaluate(ExpressionContext ctx) {
        ExpressionContext ctxResult = new ExpressionContext(ctx);
        ctxResult.setResult(false);
        return ctxResult;
    }
}
