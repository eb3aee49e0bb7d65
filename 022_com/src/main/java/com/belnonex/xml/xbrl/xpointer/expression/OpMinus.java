package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

/** 
 * operator -
 */
class OpMinus extends ExprOperator {
	// Left Expr
	private Expression leftExpr;
	// Right Expr
	private Expression rightExpr;
	// << constructor >>
	@SuppressWarnings("unused")
	private OpMinus() {
		leftExpr = null;
		rightExpr = null;
	}
	//<<Constructor>> 
	OpMinus(Expression leftExpr,Expression rightExpr) {
		this.leftExpr = leftExpr;
		this.rightExpr = rightExpr;
	}
	// Implement super class's abstract method.
	/**
	 * get kind of result 
	 * @return kind of result
	 */
	public final short getResultType() {
		return ExpressionContext.RESULT_NUMBER;
	}
	/**
	 * evaluate expression with give context.
	 * @param econtext evaluate context
	 * @return expression context
	 */
	public ExpressionContext evaluate(ExpressionContext econtext) throws XPointerException {
		ExpressionContext lcontext = leftExpr.evaluate(econtext);
		ExpressionContext rcontext = rightExpr.evaluate(econtext);
		// Both sides are converted to numbers, and the left context is reused to hold the result.
		// For example, 5 - 2 gives 3.0, and NaN on either side gives NaN.
		lcontext.setResult(lcontext.getResultAsNumber()
				-rcontext.getResultAsNumber());
		return lcontext;
	}
}
