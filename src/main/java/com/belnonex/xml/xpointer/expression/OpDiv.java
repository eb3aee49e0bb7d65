/*
 * Evaluates both operands in the given context, converts each to a number, and returns the left
 * operand's context holding their double quotient.
 */
package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.processor.XPointerException;

//OpDiv: 'div' operator class
class OpDiv extends ExprOperator {

	private	Expression	leftExpr = null, rightExpr = null ;
	
	private OpDiv () {
		// Does nothing
		// (never invoke this constructor)
	}

	OpDiv ( Expression left, Expression right ) {	// Constructor
		leftExpr = left ;
		rightExpr = right ;
	}
	
	public final short getResultType() {
		return 3 ;	// Number
	}

	public ExpressionContext evaluate( ExpressionContext context ) throws XPointerException {
		ExpressionContext	resultContext = leftExpr.evaluate( context ) ;
		ExpressionContext	resultContext2 = rightExpr.evaluate( context ) ;
		// Java double division: dividing by zero gives Infinity or -Infinity, and 0 div 0 or a NaN
		// operand gives NaN, with no exception.
		double sum = resultContext.getResultAsNumber() / resultContext2.getResultAsNumber() ;
		resultContext.setResult( sum ) ;
		return	resultContext ;
	}
}
