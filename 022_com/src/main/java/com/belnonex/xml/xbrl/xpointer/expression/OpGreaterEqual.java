package com.belnonex.xml.xbrl.xpointer.expression;

/**
 * operator &gt;=
 */
class OpGreaterEqual extends OpGreaterThan {
	// << constructor >>
	protected OpGreaterEqual() {
	}
	// << constructor >>
	OpGreaterEqual(Expression leftExpr,Expression rightExpr) {
			super(leftExpr,rightExpr);
	}
	// Implement abstract method
	/**
	 * compare two numbers
	 * @param d1 argument 1
	 * @param d2 argument 2
	 * @return check result
	 */
	protected boolean compareNumber(double d1,double d2) {
		// Either side NaN gives false, so this is not the negation of less-than.
		return (d1 >= d2);
	}
}
