package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

/**
 * This class represents 'expr1 div expr2' expression.
 * 
 */
class OpDiv extends ExprOperator {
    private Expression leftExpr = null;
    private Expression rightExpr = null;

    private OpDiv() {
    }

    /**
     * Constructor.
     * 
     * @param left the left expression of this 'div' expression.
     * @param right the right expression of this 'div' expression.
     */
    OpDiv(Expression left, Expression right) {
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
	// The left operand's context is reused to carry the quotient, overwriting its own result.
	ctx = lctx;
	// Double division never throws: 1 div 0 gives Infinity and 0 div 0 gives NaN.
	ctx.setResult(left / right);
	return ctx;
    }
}
