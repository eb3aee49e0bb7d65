/*
 * Resolves and invokes extension functions that subclasses register, grouping them by local name
 * and picking one whose arity range admits the argument count. Subclasses register with
 * addFunction. getFunction scans the set for a name, and available reports whether any candidate
 * fits. call builds a checked call expression, evaluates it as a variant, and turns XPTY0004 type
 * errors into a reported error plus an empty sequence. A null return from call means no function
 * matched the name and arity.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathErrors;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class ExtensionContextBase
	implements ExtensionContext 
{
	protected final ExprNameTable m_nameTable;

	protected ExtensionContextBase(){
		m_nameTable = new ExprNameTableImpl();
	}

	
	private final FunctionMap functions = new FunctionMap();

	protected final void addFunction(		
		final Function function
	) {
		// Functions are keyed by local part only, so functions with the same local name in
		// different namespaces share one set and are told apart only by arity.
		functions.add(
			function.getName().getLocalPart(),
			function
		);
	}





	public final Function getFunction( 
		final String formatName, 
		final int arity 
	) {
		// Resolving the function based on its arity.
		final Set s = functions.get( formatName );
		// The set is a HashSet, so when several candidates admit the same arity, the one returned
		// follows hash iteration order, not registration order.
		final Iterator fs = s.iterator();
		Function function = null;

		while((function == null) && fs.hasNext()) {
			final Function candidate = (Function)fs.next();
			final int minArity = candidate.getMinArity();
			final int maxArity = candidate.getMaxArity();

			// A maxArity of -1 means unbounded: a candidate with min 1 and max -1 matches arity 1,
			// 2 or 10 but not 0. An unknown name yields the shared empty set, so the loop never
			// runs and null is returned.
			if( 
				(arity >= minArity) 
				&&
				( 
					(maxArity == -1 ) 
					|| 
					(arity <= maxArity)
				) 
			) {
				function = candidate;
			}
		}

		return function;
	}


	public final boolean available( final String name, final int arity ) {
		return getFunction( name, arity ) != null;
	}

	public final Variant call( 
		final String name,
		final Item contextItem, 
		final ExprContext exprContext,
		final ConvertibleExpr[] arguments
	) throws XPathException {
		final Function function=getFunction( name, arguments.length );

		if ( function != null ){

			try { 
				return function
					.makeCheckedCallExpr( arguments, contextItem, exprContext )
					.makeVariantExpr()
					.eval( contextItem,exprContext );

			} catch ( final XPathExprException xee ){
				// Only XPTY0004 errors are softened: they are reported through exprContext and an
				// empty sequence is returned so evaluation goes on; any other error is rethrown.
				if ( XPathErrors.QNAME_XPTY0004.equals( xee.getQNameValue() ) ){
					xee.report( exprContext );
					return ItemIteratorVariant.empty();
				} else {
					throw xee;
				}
			}

		} else {
			return null;
		}
	}

	private static final class FunctionMap {
		/**
		 * The shared empty set is returned for unknown names so callers can iterate without a null
		 * check; nothing may be added to it.
		 */
		private static final Set EMPTY_SET = new HashSet();
	
		private final HashMap functionsByName = new HashMap();
		// Function sets accessed by local name. 
	
		FunctionMap() {
			// empty 
		}
	
		public Set add( final String localName, final Function function ) {
			HashSet set = (HashSet)functionsByName.get( localName );
	
			if ( set == null ) {
				set = new HashSet();
				functionsByName.put( localName, set );
			}

			set.add( function );
	
			return set;
		}
	
		public Set get( final Object localName ) {
			Set set=(Set)functionsByName.get( localName );
			if ( set == null ){
				return EMPTY_SET;
			} else {
				return set;
			}
		}
	}


}
