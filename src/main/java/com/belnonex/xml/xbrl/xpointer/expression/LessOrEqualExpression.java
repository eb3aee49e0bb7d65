package com.belnonex.xml.xbrl.xpointer.expression;

/**
 * Class represents "x <= y".
 * 
 */
class LessOrEqualExpression extends GreaterThanExpression {

	/**
	 * The default constructor. Cannot use this by inhibited.
	 */
	protected LessOrEqualExpression() {
	}

	/**
	 * The constructor.
	 * 
	 * @param leftExpr The left part of the relational expression.
	 * @param rightExpr the right part of the relational expression.
	 */
	LessOrEqualExpression(Expression leftExpr, Expression rightExpr) {
		super(leftExpr, rightExpr);
	}

	/**
	 * (Overrides the method in GreaterThanExpression)
	 * 
	 * Compares two numerics and returns the result.
	 * 
	 * @param x the left numeric operand of the relational operator.
	 * @param y The right numeric operand of the relational operator.
	 * @return The result of the comparison of x and y.
	 */
	protected boolean compareNumber(double x, double y) {

		// Only the numeric comparison is replaced; NaN on either side gives false.
		return x <= y;
	}

}
