package com.belnonex.xml.xpointer.expression;

/**
 * implements function true()
 */
class FuncTrue extends ExprFunctionCall {
	// Implement extended abstract method
	/**
	 * get kind of result.
	 * @return kind of result
	 */
	public final short getResultType() {
		return ExpressionContext.RESULT_BOOLEAN;
	}
	/**
	 * evaluate expression with given context.
	 * @param econtext evaluate context
	 * @return expression context
	 */
	public ExpressionContext evaluate(ExpressionContext econtext) {
		// The result goes into a new context built from econtext rather than into econtext itself.
		ExpressionContext xc = new ExpressionContext(econtext);
		xc.setResult(true);
		return xc;
	}
}
