/*
 * Reuses the inherited comparison and replaces only the numeric test with >=, so equal numbers
 * such as 2 and 2 now match.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

class GreaterEqualExpression extends GreaterThanExpression {
	protected GreaterEqualExpression(){
	}

	GreaterEqualExpression(Expression left,Expression right){
		super(left,right);
	}

	protected boolean compareNumber(double arg0,double arg1){
		return arg0>=arg1;
	}
}
