/*
 * Reuses the inherited comparison and changes only the numeric test to strict less-than, so 2
 * against 2 is false.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

class LessThanExpression extends GreaterThanExpression {
	protected LessThanExpression(){
	}

	LessThanExpression(Expression left,Expression right){
		super(left,right);
	}

	protected boolean compareNumber(double arg0,double arg1){
		return arg0<arg1;
	}
}
