/*
 * Evaluates both operands in the same context, converts each to a number and returns the left
 * operand's context carrying their product.
 */
package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.processor.XPointerException;

// OpMultiply: '*' operator class
class OpMultiply extends ExprOperator {

	private	Expression	leftExpr = null, rightExpr = null ;
	
	private OpMultiply () {
		// Does nothing
		// (never invoke this constructor)
	}

	OpMultiply ( Expression left, Expression right ) {	// Constructor
		leftExpr = left ;
		rightExpr = right ;
	}
	
	public final short getResultType() {
		return 3 ;	// Number
	}

	public ExpressionContext evaluate( ExpressionContext context ) throws XPointerException {
		ExpressionContext	resultContext = leftExpr.evaluate( context ) ;
		ExpressionContext	resultContext2 = rightExpr.evaluate( context ) ;
		// Double arithmetic, so an overflowing product becomes Infinity and a NaN operand gives
		// NaN, with no exception.
		double sum = resultContext.getResultAsNumber() * resultContext2.getResultAsNumber() ;
		resultContext.setResult( sum ) ;
		return	resultContext ;
	}
}
