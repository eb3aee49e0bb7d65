/*
 * Evaluates both operands against the same context, converts each to a number and stores left
 * minus right in the left operand's result context, which is returned.
 */
package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.processor.XPointerException;

// OpMinus: '-' operator class
class OpMinus extends ExprOperator {

	private	Expression	leftExpr = null, rightExpr = null ;
	
	private OpMinus () {
		// Does nothing
		// (never invoke this constructor)
	}

	OpMinus ( Expression left, Expression right ) {	// Constructor
		leftExpr = left ;
		rightExpr = right ;
	}
	
	public final short getResultType() {
		return 3 ;	// Number
	}

	public ExpressionContext evaluate( ExpressionContext context ) throws XPointerException {
		// Left is evaluated before right; both see the original context, not each other's result.
		ExpressionContext	resultContext = leftExpr.evaluate( context ) ;
		ExpressionContext	resultContext2 = rightExpr.evaluate( context ) ;
		double sum = resultContext.getResultAsNumber() - resultContext2.getResultAsNumber() ;
		resultContext.setResult( sum ) ;
		return	resultContext ;
	}
}
