/*
 * Evaluates to a fixed double that is stored as the result of a new context.
 */
package com.belnonex.xml.xpointer.expression;

/**
 * A number literal.
 */
class ExprNumber implements Expression {
    private double number;

    ExprNumber(double number) {
        this.number = number;
    }

    /**
     * Kind 8 is shared with string literals, and getResultType tells the two apart.
     */
    public short getExpressionKind() {
        return 8;
    }

    public final short getResultType() {
        return ExpressionContext.RESULT_NUMBER;
    }

    public ExpressionContext evaluate(ExpressionContext ctx) {
        // The context is copied, so the caller's context keeps its own result.
        ExpressionContext ctxResult = new ExpressionContext(ctx);
        ctxResult.setResult(number);
        return ctxResult;
    }
}
