/*
 * Implements '=' by evaluating both operands in the same context and choosing a comparison from
 * the pair of result types. Location sets compare by existence: the test is true when any member's
 * string value matches. The boolean is written into the left operand's context, which is returned.
 */
package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.processor.XPointerException;

//OpEqual: Equality ('=') function
class OpEqual extends ExprOperator {

	private	Expression	leftExpr = null, rightExpr = null ;
	
	private OpEqual () {
		// Does nothing
		// (never invoke this constructor)
	}

	OpEqual ( Expression left, Expression right ) {	// Constructor
		leftExpr = left ;
		rightExpr = right ;
	}
	
	public short getResultType() {
		return 4 ;	// Boolean
	}

	public ExpressionContext evaluate( ExpressionContext context ) throws XPointerException {
		ExpressionContext	resultContext = leftExpr.evaluate( context ) ;
		// Right is evaluated after left but from the original context, so the left result stays
		// intact for compare.
		resultContext.setResult( compare( resultContext, rightExpr.evaluate( context ))) ;
		return	resultContext ;
	}
	
	// Result types: 1 = location set, 2 = string, 3 = number, 4 = boolean
	private final boolean compare( ExpressionContext ctx1, ExpressionContext ctx2 ) throws XPointerException {
		short type1 = ctx1.getResultType() ;
		short type2 = ctx2.getResultType() ;
		switch ( type1 ) {
		// Two sets: nested loops over every pair of string values, stopping at the first match; an
		// empty set on either side gives false. E.g. {"a","b"} = {"b"} is true.
		case 1: 
			switch ( type2 ) {
			case	1:
				int		size1 = ctx1.getContextSize();	// Number of node-set
				int		size2 = ctx2.getContextSize();	// Number of node-set
				String	strvalue1 ;
				for ( int i = 0; i < size1; i++ ) {
					strvalue1 = ctx1.getResultLocation(i).getStringValue() ;
					for ( int j = 0; j < size2; j++ ) {
						if ( strvalue1.equals( ctx2.getResultLocation(j).getStringValue())) {
							return	true ;
						}
					}
				}
				return	false ;
			case	2:
				return	compareLocationSetAndString( ctx1, ctx2 ) ;
			case	3:
				return	compareLocationSetAndNumber( ctx1, ctx2 ) ;
			case	4:
				// Against a boolean, the set is converted to one boolean as a whole rather than
				// member by member.
				return	ctx1.getResultAsBoolean() == ctx2.getResultAsBoolean() ;
			}
			break ;
		case 2: 
			switch ( type2 ) {
			case	1:
				return	compareLocationSetAndString( ctx2, ctx1 ) ;
			case	2:
				return	ctx1.getResultAsString().equals( ctx2.getResultAsString() ) ;
			case	3:
				// Mixed string and number compare as numbers; if either side converts to NaN the
				// result is false, since NaN never equals itself in Java.
				return	ctx1.getResultAsNumber() == ctx2.getResultAsNumber() ;
			case	4:
				return	ctx1.getResultAsBoolean() == ctx2.getResultAsBoolean() ;
			}
			break ;
		case	3:
			switch ( type2 ) {
			case	1:
				return	compareLocationSetAndNumber( ctx2, ctx1 ) ;
			case	2:
			case	3:
				return	ctx1.getResultAsNumber() == ctx2.getResultAsNumber() ;
			case	4:
				return	ctx1.getResultAsBoolean() == ctx2.getResultAsBoolean() ;
			}
			break ;
		case	4:
			switch ( type2 ) {
			case	1:
			case	2:
			case	3:
			case	4:
				return	ctx1.getResultAsBoolean() == ctx2.getResultAsBoolean() ;
			}
			break ;
		}
		// Reached only when either result type falls outside 1 to 4.
		throw new XPointerException( XPointerException.XPTR_SUBRESOURCE_ERROR, 8204 ) ;	// Must never come here.
	}
	
	private final boolean compareLocationSetAndNumber( ExpressionContext ctx1, ExpressionContext ctx2 ) {
		int		size = ctx1.getContextSize() ;
		double	doubleval = ctx2.getResultAsNumber() ;
		for ( int i = 0; i < size; i++ ) {
			// Each member is converted with FuncNumber.parseLocationToNumber; e.g. members "1" and
			// "2" against 2 match on the second.
			if ( FuncNumber.parseLocationToNumber( ctx1.getResultLocation(i)) == doubleval ) {
				return	true ;
			}
		}
		return	false ;
	}
	
	private final boolean compareLocationSetAndString( ExpressionContext ctx1, ExpressionContext ctx2) {
		int		size = ctx1.getContextSize() ;
		String	val, strval = ctx2.getResultAsString() ;
		for ( int i = 0; i < size; i++ ) {
			val = ctx1.getResultLocation(i).getStringValue() ;
			if ( val.equals( strval )) {
				return	true ;
			}
		}
		return	false ;
	}

}
