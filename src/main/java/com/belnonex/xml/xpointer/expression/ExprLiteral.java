/*
 * Evaluates to a fixed string that is stored as the result of a new context.
 */
package com.belnonex.xml.xpointer.expression;

/**
 * A string literal.
 */
class ExprLiteral implements Expression {
    private String literal;

    ExprLiteral(String literal) {
        this.literal = literal;
    }

    public short getExpressionKind() {
        return 8;
    }

    public final short getResultType() {
        return ExpressionContext.RESULT_STRING;
    }

    public ExpressionContext evaluate(ExpressionContext ctx) {
        // The context is copied, so the caller's context keeps its own result and position.
        ExpressionContext ctxResult = new ExpressionContext(ctx);
        ctxResult.setResult(literal);
        return ctxResult;
    }
}
