package com.belnonex.xml.xpointer.expression;

// OpLessThan: '<' operator class
class OpLessThan extends OpGreaterThan {

	protected OpLessThan (  ) {	// Constructor
		// Does nothing
		// (never invoke this constructor)
	}

	OpLessThan( Expression left, Expression right ) {	// Constructor
		super( left, right ) ;
	}

	/**
	 * Only the comparison differs from '>'; NaN still yields false.
	 */
	protected boolean compareNumber( double ldoub, double rdoub ) {
		return	ldoub < rdoub ;
	}
	
}
