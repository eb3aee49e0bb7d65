/*
 * Evaluates both operands in one context and compares them as numbers through compareNumber, which
 * subclasses override for '>=', '<' and '<=', so this evaluate serves all four operators. When a
 * side is a location set, each member's string value is parsed as a double and the result is true
 * if any member satisfies the comparison; the boolean is stored in the left operand's context.
 */
package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.processor.XPointerException;

// OpGreaterThan: '>' operator class
class OpGreaterThan extends ExprOperator {

	private	Expression	leftExpr = null, rightExpr = null ;
	
	protected OpGreaterThan () {
		// Does nothing
		// (never invoke this constructor)
	}

	OpGreaterThan ( Expression left, Expression right ) {	// Constructor
		leftExpr = left ;
		rightExpr = right ;
	}
	
	public final short getResultType() {
		return 4 ;	// Boolean
	}

	public ExpressionContext evaluate( ExpressionContext context ) throws XPointerException {
		ExpressionContext	resultLeft = leftExpr.evaluate( context ) ;
		ExpressionContext	resultRight = rightExpr.evaluate( context ) ;
		short				leftType = resultLeft.getResultType() ;
		short				rightType = resultRight.getResultType() ;
		boolean				result = false ;
		
		// Result type 1 is a location set
		if ( ( leftType == 1 ) && ( rightType == 1 ) ) {
			
			double			leftDoub, rightDoub ;
			int	sizeLeft = resultLeft.getContextSize() ;
			int	sizeRight = resultRight.getContextSize() ;
			// The label lets a true result for any pair leave both loops at once.
			outer:
			for ( int i = 0; i < sizeLeft; i++ ) {
				try	{
					// Double.valueOf takes Java floating-point syntax; text it rejects becomes
					// NaN, and every comparison with NaN is false, so such members never match.
					leftDoub = Double.valueOf(resultLeft.getResultLocation(i).getStringValue()).doubleValue();
				} catch ( NumberFormatException e ) {	// Set as NaN
					leftDoub = Double.NaN ;
				}
				for ( int j = 0; j < sizeRight; j++ ) {
					try	{
						rightDoub = Double.valueOf(resultRight.getResultLocation(j).getStringValue()).doubleValue();
					} catch ( NumberFormatException e ) {	// Set as NaN
						rightDoub = Double.NaN ;
					}
					result = compareNumber( leftDoub, rightDoub ) ;
					if ( true == result ) {
						break outer ;
					}
				}
			}
			
		} else if ( leftType == 1 ) {
			
			double		pivotDoub, rightDoub ;
				
			pivotDoub = resultRight.getResultAsNumber() ;
			int	sizeLeft = resultLeft.getContextSize() ;
			for ( int i = 0; i < sizeLeft; i++ ) {
				String	valtmp = resultLeft.getResultLocation(i).getStringValue() ;
				try	{
					rightDoub = Double.valueOf(valtmp).doubleValue();
				} catch ( NumberFormatException e ) {	// Set as NaN
					rightDoub = Double.NaN ;
				}
				// Member values stay on the left of compareNumber, keeping operand order: for '<'
				// with the set {"1","5"} and 3, member 1 gives 1 < 3, true.
				result = compareNumber( rightDoub, pivotDoub ) ;
				if ( true == result ) {
					break ;
				}
			}
		
		} else if ( rightType == 1 ) {
			
			double		pivotDoub, leftDoub ;
				
			pivotDoub = resultLeft.getResultAsNumber() ;
			int	sizeRight = resultRight.getContextSize() ;
			for ( int i = 0; i < sizeRight; i++ ) {
				String	valtmp = resultRight.getResultLocation(i).getStringValue() ;
				try	{
					leftDoub = Double.valueOf(valtmp).doubleValue();
				} catch ( NumberFormatException e ) {	// Set as NaN
					leftDoub = Double.NaN ;
				}
				result = compareNumber( pivotDoub, leftDoub ) ;
				if ( true == result ) {
					break ;
				}
			}
				
		} else {
			
			double		leftDoub, rightDoub ;
				
			// Neither side is a set, so both convert straight to numbers and one comparison
			// decides.
			leftDoub = resultLeft.getResultAsNumber() ;
			rightDoub = resultRight.getResultAsNumber() ;
			result = compareNumber( leftDoub, rightDoub ) ;
			
		} 
		
		resultLeft.setResult( result ) ;
		return	resultLeft ;
	}
	
	protected boolean compareNumber( double ldoub, double rdoub ) {
		return	ldoub > rdoub ;
	}
	
}
