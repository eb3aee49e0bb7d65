/*
 * An expression context that forwards position, last position, variables, extension lookup,
 * current time, fallback time zone, error handler, trace sink, URI and node resolver to a wrapped
 * context. Subclasses can override some of these, such as position, and inherit the rest. Result
 * caching is forwarded only when the wrapped context reported caching as enabled at construction.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicDateTimeValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.net.URI;

public class DelegateExprContext
	extends AbstractExprContext
	implements ExprResultCache
{
	protected final ExprContext origContext;
	private final boolean cacheResults;
	
	public DelegateExprContext( final ExprContext origContext ) {
		this.origContext = origContext;		
		// The flag is read once and never refreshed. When it is true, the wrapped context is cast
		// to ExprResultCache below, so it must implement that interface or the cast throws
		// ClassCastException.
		this.cacheResults = this.origContext.isExprCacheResult();
	}

	public int getPosition() throws XPathException {
		return origContext.getPosition(); 
	}

	public int getLastPosition() throws XPathException {
		return origContext.getLastPosition(); 
	}

	public Variant getVariableValue(
		final Name name,
		final Item contextItem
	)	throws XPathException {
		return origContext.getVariableValue( name, contextItem ); 
	}

	public ExtensionContext getExtensionContext( String name )
		throws XPathException 
	{
		return origContext.getExtensionContext( name ); 
	}


	public AtomicDateTimeValue getCurrentDateTime() { 
		return origContext.getCurrentDateTime(); 
	}

	public int getFallbackTimeZone() { 
		return origContext.getFallbackTimeZone(); 
	}

	public ExprErrorHandler getErrorHandler() { 
		return origContext.getErrorHandler(); 
	}

	public TraceSink getTraceSink() { 
		return origContext.getTraceSink(); 
	}

	public URI getURI() { 
		return origContext.getURI(); 
	}

	public NodeResolver getNodeResolver() {
		return origContext.getNodeResolver(); 
	}
	
	

	public boolean isExprCacheResult(){
		return cacheResults;
	}

	public ItemIterator getCachedResult( 
		final Item contextItem, 
		final ItemIteratorExpr expr 
	) {
		if (cacheResults){ 
			return ((ExprResultCache)origContext).getCachedResult(
				contextItem, expr
			);
		} else { 
			// With caching off, nothing is looked up and null is returned.
			return null; 
		}
	}

	public ItemIterator cacheResult( 
		final Item contextItem, 
		final ItemIteratorExpr expr, 
		final ItemIterator result 
	) {
		if ( cacheResults ){
			return ((ExprResultCache) origContext).cacheResult(
				contextItem,
				expr,
				result
			);
		} else {
			// Unlike the lookup, storing with caching off throws. Callers must check
			// isExprCacheResult before calling cacheResult.
			throw new UnsupportedOperationException(
				"The inner context is not capable of caching results."
			);
		}
	}

}
