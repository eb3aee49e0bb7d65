package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

/**
 * This class represents 'expr1 and expr2' expression.
 * 
 */
class OpAnd extends ExprOperator {
    private Expression leftExpr = null;
    private Expression rightExpr = null;

    private OpAnd() {
    }

    /**
     * Constructor.
     * 
     * @param left the left expression of this 'and' expression.
     * @param right the right expression of this 'and' expression.
     */
    OpAnd(Expression left, Expression right) {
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
	// The right operand is evaluated only when the left one is true, and against the original
	// context rather than the left result.
	ExpressionContext result = leftExpr.evaluate(ctx);
	if (result.getResultAsBoolean()==true){
	    result = rightExpr.evaluate(ctx);
	}
	// Whichever context comes back has its result coerced to a boolean, so a node set or number
	// operand never leaks out.
	result.setResult(result.getResultAsBoolean());
	return result;
    }
}
