package com.belnonex.xml.xbrl.xpointer.expression;

/**
 * operator &lt;=
 */
class OpLessEqual extends OpGreaterThan {
	// <<Constructor>>
	protected OpLessEqual() {
	}
	// <<Constructor>>
	OpLessEqual(Expression leftExpr,Expression rightExpr) {
			super(leftExpr,rightExpr);
	}
	// Implement abstract method
	/**
	 * compare two numbers
	 * @param d1 value1
	 * @param d2 value2
	 * @return compare result
	 */
	protected boolean compareNumber(double d1,double d2) {
		// Either side NaN gives false, so this is not the negation of greater-than.
		return(d1 <= d2);
	}
}
