package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xpointer.processor.XPointerException;

import java.util.Vector;

// LocationStep: Base class of all location steps.
abstract class LocationStep implements Expression {
	
	protected LocationTest	locationTest = null	;			// When this location step is not an all node step,
															// this field holds an instance of LocationTest.
	protected Vector predicateSet = new Vector() ;			// A Vector has an array of Predicates
	
	protected LocationStep( )	{
		// Does nothing
	}
	
	protected LocationStep( LocationTest lt ) throws XPointerException	{	// Constructor
		if ( null == lt ) {
			throw new XPointerException( XPointerException.XPTR_UNKNOWN_ERROR, 0 ) ;
		}
		locationTest = lt ;
	}

	public short getExpressionKind() {
		return 7 ;	// Location step
	}

	public short getResultType() {
		return 1 ;	// Location set
	}
	
	public ExpressionContext evaluate( ExpressionContext context ) throws XPointerException {
		ExpressionContext	resultContext = new ExpressionContext( context ) ;
		LocationSetImpl		locationSet = new LocationSetImpl() ;
		// An empty context yields an empty location set without calling searchLocations.
		if ( 0 == context.getContextSize() ) {
			resultContext.setResult( locationSet ) ;
			return resultContext ;
		}
		// This is set before the predicates run. Subclasses for reverse axes override
		// isReverseOrder.
		resultContext.setReverseOrder( isReverseOrder() ) ;
		resultContext.setResult( searchLocations( resultContext.getContextLocation() ) ) ;
		// The predicates read the search result stored on the line above, so the two setResult
		// calls must stay in this order.
		resultContext.setResult( processPredicates( resultContext ) ) ;
		return resultContext ;
	}
	
	/**
	 * Receives only the single context location of the incoming context.
	 */
	protected abstract LocationSet  searchLocations( Location aLocation ) ;
		
	protected boolean isReverseOrder( ) {
		return false ;
	}
	
	void addPredicate( Expression singlePredicate )	{	// Appends a predicate to this step as its post-filter.
		Predicate  aPredicate = new Predicate( singlePredicate ) ;
		predicateSet.addElement( aPredicate ) ;
	}
	
	protected LocationSet processPredicates( ExpressionContext context )	{	// Filters LocationSet as numerous as predicates by arranging them similar to pipeline.
		int	predicateNumber = predicateSet.size() ;
		Predicate	aPredicate ;
		// Each predicate filters the output of the one before it, so [1][@a] and [@a][1] can
		// differ. With no predicates the search result is returned unchanged.
		for ( int i = 0  ; i < predicateNumber ; i++ ) {
			aPredicate = (Predicate)predicateSet.elementAt(i) ;
			context = aPredicate.evaluate( context ) ;
			if ( 0 == context.getContextSize() ) {	// Empty
				break ;	// No need of processing further predicates.
			}
		}
		return	context.getResultAsLocationSet();
	}
	
}
