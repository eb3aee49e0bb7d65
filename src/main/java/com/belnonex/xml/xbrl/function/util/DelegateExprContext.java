/*
 * Passes each ExprContext query straight to a wrapped context, so subclasses can override only the
 * queries they change and inherit the rest. The wrapped context is fixed at construction and kept
 * in a protected field for subclasses, and only isExprCacheResult answers on its own.
 */
package com.belnonex.xml.xbrl.function.util;

import com.belnonex.xml.xpath2.dm.AtomicDateTimeValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprErrorHandler;
import com.belnonex.xml.xpath2.expr.ExtensionContext;
import com.belnonex.xml.xpath2.expr.NodeResolver;
import com.belnonex.xml.xpath2.expr.TraceSink;
import com.belnonex.xml.xpath2.expr.Variant;

import java.net.URI;

/**
 * This class is an ExprContext that delegates to another ExprContext.
 * 
 */

public class DelegateExprContext
implements ExprContext
{
	/**
	 * Target of every forwarded call; if it is null, each forwarding method throws
	 * NullPointerException when first called.
	 */
	protected ExprContext origContext ;

	//////////////////////////////////////////////////////////////
	// Constructor, Initialisation
	//////////////////////////////////////////////////////////////
	protected DelegateExprContext( ExprContext origContext ) {
		this.origContext = origContext ;
	}
	//////////////////////////////////////////////////////////////
	// ExprContext implementation
	//////////////////////////////////////////////////////////////
	public int getPosition() throws XPathException {
		// Position and last position come from the wrapped context, so they reflect its focus and
		// not any state of this wrapper.
		return origContext.getPosition() ;
	}

	public int getLastPosition() throws XPathException {
		return origContext.getLastPosition() ;
	}

	public ExprErrorHandler getErrorHandler() {
		return origContext.getErrorHandler() ;
	}

	public Variant getVariableValue( Name variableName, Item contextItem )
	throws XPathException
	{
		return origContext.getVariableValue( variableName, contextItem ) ;
	}

	public ExtensionContext getExtensionContext( String uri )
	throws XPathException
	{
		return origContext.getExtensionContext( uri ) ;
	}

	public AtomicDateTimeValue getCurrentDateTime() {
		return origContext.getCurrentDateTime() ;
	}

	public int getFallbackTimeZone() {
		return origContext.getFallbackTimeZone() ;
	}

	public TraceSink getTraceSink() {
		return origContext.getTraceSink() ;
	}

	public URI getURI() {
		return origContext.getURI() ;
	}
	
	public NodeResolver getNodeResolver() {
		return origContext.getNodeResolver() ;
	}	

	/**
	 * Answers false without asking the wrapped context, so subclasses inherit this answer even
	 * where the wrapped context would report true.
	 */
	public boolean isExprCacheResult() {
		// results evaluated through this context are never cached
		return false ;
	}
}
