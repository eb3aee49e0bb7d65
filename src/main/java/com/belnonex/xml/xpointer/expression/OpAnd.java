package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.processor.XPointerException;

// OpAnd: 'and' operator class
class OpAnd extends ExprOperator {

	private	Expression	leftExpr = null, rightExpr = null ;
	
	private OpAnd () {
		// Does nothing
		// (never invoke this constructor)
	}

	OpAnd ( Expression left, Expression right ) {	// Constructor
		leftExpr = left ;
		rightExpr = right ;
	}
	
	public final short getResultType() {
		return 4 ;	// Boolean
	}

	public ExpressionContext evaluate( ExpressionContext context ) throws XPointerException {
		// First Boolean arguments of 'and' are converted to boolean by using the boolean function.
		ExpressionContext	resultContext = leftExpr.evaluate( context ) ;
		// This short-circuits: when the left side is false, the right side is never evaluated, and
		// the left context is returned holding false.
		if ( true == resultContext.getResultAsBoolean() ) {
			resultContext = rightExpr.evaluate( context ) ;
		} 
		// If the left argument evaluates to false, 
		// then the right argument need not to be evaluated.
		resultContext.setResult( resultContext.getResultAsBoolean() ) ;
											// Force to convert result to Boolean type.
		return	resultContext ;
	}
}
