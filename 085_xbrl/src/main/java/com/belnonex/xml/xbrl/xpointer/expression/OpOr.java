package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

/**
 * This class represents 'expr1 or expr2' expression.
 * 
 */
class OpOr extends ExprOperator {
    private Expression leftExpr = null;
    private Expression rightExpr = null;

    private OpOr() {
    }

    /**
     * Constructor.
     * 
     * @param left the left expression of this 'or' expression.
     * @param right the right expression of this 'or' expression.
     */
    OpOr(Expression left, Expression right) {
	this.leftExpr = left;
	this.rightExpr = right;
    }

    /**
     * Returns type of this expression result.
     * 
     * @return type of this expression result.
     */
    public final short getResultType() {
	return 4;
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
	// A true left operand short-circuits; the right one is evaluated only when the left is false,
	// against the original context.
	ExpressionContext result = leftExpr.evaluate(ctx);
	if (result.getResultAsBoolean()==false){
	    result = rightExpr.evaluate(ctx);
	}
	// Whichever context comes back has its result coerced to a boolean, so a node set or number
	// operand never leaks out.
	result.setResult(result.getResultAsBoolean());
	return result;
    }
}
