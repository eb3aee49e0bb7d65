/*
 * Evaluates both operands in one context, converts them to numbers and returns the left context
 * holding the remainder.
 */
package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.processor.XPointerException;

// OpMod: 'mod' operator class
class OpMod extends ExprOperator {

	private	Expression	leftExpr = null, rightExpr = null ;
	
	private OpMod () {
		// Does nothing
		// (never invoke this constructor)
	}

	OpMod ( Expression left, Expression right ) {	// Constructor
		leftExpr = left ;
		rightExpr = right ;
	}
	
	public final short getResultType() {
		return 3 ;	// Number
	}

	public ExpressionContext evaluate( ExpressionContext context ) throws XPointerException {
		ExpressionContext	resultContext = leftExpr.evaluate( context ) ;
		ExpressionContext	resultContext2 = rightExpr.evaluate( context ) ;
		// Java % on doubles keeps the dividend's sign and truncates the quotient: 5 mod 3 is 2, -5
		// mod 3 is -2, and any value mod 0 is NaN.
		double sum = resultContext.getResultAsNumber() % resultContext2.getResultAsNumber() ;
		resultContext.setResult( sum ) ;
		return	resultContext ;
	}
}
