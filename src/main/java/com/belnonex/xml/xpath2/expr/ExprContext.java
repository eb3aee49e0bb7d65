package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicDateTimeValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.net.URI;

/**
 * The dynamic context an expression is evaluated in.
 *
 * @see Expr
 */
public interface ExprContext {

	/** Return the context position. */
	int getPosition() throws XPathException;

	/** Return the context size. */
	int getLastPosition() throws XPathException;

	/** Return the value of the variable, evaluated with the context item. */
	Variant getVariableValue(Name varName, Item item) throws XPathException;

	/** Return the extension functions of the namespace, or null. */
	ExtensionContext getExtensionContext(String namespace) throws XPathException;

	/** Return the value of current-dateTime. */
	AtomicDateTimeValue getCurrentDateTime();

	/** Return the time zone offset used for values without one. */
	int getFallbackTimeZone();

	/** Return the handler dynamic errors are reported to, or null. */
	ExprErrorHandler getErrorHandler();

	/** Return the sink of trace output, or null. */
	TraceSink getTraceSink();

	/** Return the base URI. */
	URI getURI();

	/** Return the resolver loading node trees by URI. */
	NodeResolver getNodeResolver();

	/** Return true if evaluation results are to be cached (the context is then an ExprResultCache). */
	boolean isExprCacheResult();
}
