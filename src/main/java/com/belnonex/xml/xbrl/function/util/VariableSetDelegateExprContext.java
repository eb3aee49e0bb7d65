/*
 * Layers a replaceable variable set and its own error handler over a wrapped context, passing
 * other queries through. XPath2Evaluator sets the variable set before each evaluation, and the set
 * stays in effect until it is replaced.
 */
package com.belnonex.xml.xbrl.function.util;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprErrorHandler;
import com.belnonex.xml.xpath2.expr.ExtensionContext;
import com.belnonex.xml.xpath2.expr.VariableSet;
import com.belnonex.xml.xpath2.expr.Variant;

/**
 * This class sets the specified variable to ExprContext.
 * 
 * 
 */

public class VariableSetDelegateExprContext
extends DelegateExprContext
{
	private VariableSet localVariableSet;
	private ExprErrorHandler errorHandler ;

	//////////////////////////////////////////////////////////////
	// Constructor, Initialisation
	//////////////////////////////////////////////////////////////
	public VariableSetDelegateExprContext( ExprContext origContext ) {
		super( origContext ) ;
	}

	//////////////////////////////////////////////////////////////
	// Access to variable set
	//////////////////////////////////////////////////////////////
	public VariableSet getVariableSet() {
		return localVariableSet ;
	}

	public void setVariableSet( VariableSet varSet ) {
		localVariableSet = varSet ;
	}

	//////////////////////////////////////////////////////////////
	// ExprContext implementation
	//////////////////////////////////////////////////////////////
	public Variant getVariableValue( Name variableName, Item contextItem )
	throws XPathException
	{
		// With a set installed, every variable lookup goes to it with this context passed along,
		// and names it lacks do not fall back to the wrapped context; with null, lookup goes to
		// the wrapped context.
		if ( localVariableSet != null ) {
 			return localVariableSet.getValue( variableName, contextItem, this ) ;
		}
		else {
 			return super.getVariableValue( variableName, contextItem ) ;
		}
	}

	/**
	 * Returns only the handler given to setErrorHandler, null before that, and never the wrapped
	 * context's handler.
	 */
	public ExprErrorHandler getErrorHandler() {
		return errorHandler ;
	}

	public void setErrorHandler( ExprErrorHandler errorhandler ) {
		this.errorHandler = errorhandler ;
	}

	public ExtensionContext getExtensionContext( String uri )
	throws XPathException
	{
		// A null namespace URI is replaced by the XPath functions namespace before the call is
		// delegated.
		if ( uri == null ) {
			uri = "http://www.w3.org/2005/xpath-functions" ;
		}
		return super.getExtensionContext( uri ) ;
	}
}
