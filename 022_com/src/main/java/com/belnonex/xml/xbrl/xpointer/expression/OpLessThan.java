package com.belnonex.xml.xbrl.xpointer.expression;

/**
 * operator &lt;
 */
class OpLessThan extends OpGreaterThan {
	// << constructor >>
	protected OpLessThan() {
	}
	// << constructor >>
	OpLessThan(Expression leftExpr,Expression rightExpr) {
			super(leftExpr,rightExpr);
	}
	// Implement abstract method
	/**
	 * compare two numbers.
	 * @param d1 value1
	 * @param d2 value2
	 * @return compare result.
	 */
	protected boolean compareNumber(double d1,double d2) {
		// Only the number test differs; set handling and NaN conversion come from OpGreaterThan.
		return(d1 < d2);
	}
}
