package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

/**
 * This class represents 'expr1 mod expr2' expression.
 * 
 */
class OpMod extends ExprOperator {
    private Expression leftExpr = null;
    private Expression rightExpr = null;

    private OpMod() {
    }

    /**
     * Constructor.
     * 
     * @param left the left expression of this 'mod' expression.
     * @param right the right expression of this 'mod' expression.
     */
    OpMod(Expression left, Expression right) {
	this.leftExpr = left;
	this.rightExpr = right;
    }

    /**
     * Returns type of this expression result.
     * 
     * @return type of this expression result.
     */
    public final short getResultType() {
	return 3;
    }

    /**
     * Evaluates current context node(s) and returns them.
     * 
     * @param ctx expression context.
     * @return evaluated context.
     * @throws XPointerException if unexpected error occurs.
     */
    public ExpressionContext evaluate(ExpressionContext ctx)
	    throws XPointerException {
	// Both operands are always evaluated, left first, each against the same incoming context.
	ExpressionContext lctx = leftExpr.evaluate(ctx);
	ExpressionContext rctx = rightExpr.evaluate(ctx);
	double left = lctx.getResultAsNumber();
	double right = rctx.getResultAsNumber();
	// The left operand's context is reused to carry the remainder.
	ctx = lctx;
	// The sign follows the dividend, so -5 mod 3 is -2 and 5.5 mod 2 is 1.5; a zero divisor gives
	// NaN instead of throwing.
	ctx.setResult(left % right);
	return ctx;
    }
}
