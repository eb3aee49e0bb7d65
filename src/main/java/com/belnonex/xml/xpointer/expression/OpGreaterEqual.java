package com.belnonex.xml.xpointer.expression;

// OpGreaterEqual: '>=' operator class
class OpGreaterEqual extends OpGreaterThan {

	protected OpGreaterEqual (  ) {	// Constructor
		// Does nothing
		// (never invoke this constructor)
	}

	OpGreaterEqual( Expression left, Expression right ) {	// Constructor
		super( left, right ) ;
	}

	/**
	 * Only the comparison differs from '>'; NaN operands still give false.
	 */
	protected boolean compareNumber( double ldoub, double rdoub ) {
		return	ldoub >= rdoub ;
	}
	
}
