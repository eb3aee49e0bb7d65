/*
 * Wraps another expression context and lets a variable set and an error handler be attached;
 * variable lookups use the attached set when present and otherwise the wrapped context, and a
 * missing extension namespace is treated as the XPath functions namespace.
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

/* 	
	ExprContext with  VariableSet.
*/
public class
	VariableSetDelegateExprContext
	extends
		DelegateExprContext{

/**
 * Null until setVariableSet is called; while null, variable lookups go to the base context.
 */
private VariableSet			localVariableSet;
private ExprErrorHandler	errorHandler;

public
	VariableSetDelegateExprContext(
		final ExprContext
			baseContext){

	super(baseContext);

}

public VariableSet getVariableSet(){
	return localVariableSet;
}

public void setVariableSet(VariableSet variableSet){
	this.localVariableSet = variableSet;
}

public Variant getVariableValue(final Name name,
		final Item resourceContext) throws XPathException {

	if(localVariableSet != null){
		// The set receives this wrapper, not the base context, as its context.
		return localVariableSet.getValue(name,resourceContext,this);
	}else{
		return super.getVariableValue(name,resourceContext);
	}
}

public ExprErrorHandler getErrorHandler() {
	// Returns only the handler set here, null if none, without asking the base context.
	return errorHandler;
}

public void setErrorHandler(ExprErrorHandler errorHandler) {
	this.errorHandler = errorHandler;
}

public ExtensionContext getExtensionContext(
		final String namespaceUri)
	throws
		XPathException{

	// no namespace means the XPath functions namespace
	return	super.getExtensionContext(
			namespaceUri == null ? "http://www.w3.org/2005/xpath-functions" : namespaceUri
		);
}
}
