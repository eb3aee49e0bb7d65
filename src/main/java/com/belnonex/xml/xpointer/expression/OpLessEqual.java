package com.belnonex.xml.xpointer.expression;

// OpLessEqual: '<=' operator class
class OpLessEqual extends OpGreaterThan {

	protected OpLessEqual (  ) {	// Constructor
		// Does nothing
		// (never invoke this constructor)
	}

	OpLessEqual( Expression left, Expression right ) {	// Constructor
		super( left, right ) ;
	}

	/**
	 * Only the comparison differs from '>'; NaN still yields false.
	 */
	protected boolean compareNumber( double ldoub, double rdoub ) {
		return	ldoub <= rdoub ;
	}
	
}
