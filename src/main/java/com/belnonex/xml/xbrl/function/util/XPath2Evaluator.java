/*
 * Parses and runs XPath 2.0 expression strings against an item, with XBRL functions available
 * through an XBRLFunctionExprContext. Each constructor builds that context with an empty variable
 * set and wraps it in a VariableSetDelegateExprContext that all evaluations share. Each eval
 * parses the string anew, installs the caller's variable set on the shared context and evaluates.
 * Because that set and the error handler live in the shared context, calls on one instance
 * overwrite each other's settings. The name table taken from the base context provides the
 * namespace prefix maps that callers pass back into eval.
 */
package com.belnonex.xml.xbrl.function.util;

import com.belnonex.xml.xbrl.function.XBRLFunctionExprContext;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.EmptyVariableSet;
import com.belnonex.xml.xpath2.expr.ExprErrorHandler;
import com.belnonex.xml.xpath2.expr.ExprNameTable;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ExprParser;
import com.belnonex.xml.xpath2.expr.VariableSet;
import com.belnonex.xml.xpath2.expr.Variant;
import com.belnonex.xml.xpath2.expr.VariantExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.util.Enumeration;

/**
 * This class parses and evaluates XPath2 expressions
 * using the XBRL function context.
 * 
 */

public class XPath2Evaluator
{
	private VariableSet localVariableSet ;
	private VariableSetDelegateExprContext context;
	private ExprNameTable nameTable;
	
	/**
	 * Constructor.
	 */
	public XPath2Evaluator() throws XPathParseException {
		// The empty set goes only to the base context; the variables for an evaluation come from
		// the set given to eval.
		localVariableSet = new EmptyVariableSet() ;
    	XBRLFunctionExprContext exprContext = new XBRLFunctionExprContext( localVariableSet ) ;
		this.nameTable = exprContext.getExprNameTable() ;
		this.context = new VariableSetDelegateExprContext( exprContext ) ;
	}

	/**
	 * Constructor
	 * @param	schemaCorpus
	 */
	public XPath2Evaluator( SchemaCorpus schemaCorpus ) throws XPathParseException {
		localVariableSet = new EmptyVariableSet() ;
    	XBRLFunctionExprContext exprContext =
    		new XBRLFunctionExprContext( localVariableSet, schemaCorpus ) ;
		this.nameTable = exprContext.getExprNameTable() ;
		this.context = new VariableSetDelegateExprContext( exprContext ) ;
	}

	/**
	 * Evaluates the specified expression on the specified context item.
	 */
	public Variant eval( Item contextItem, 
		ExprNamespacePrefixMap nsMap, String expr )
	throws XPathParseException, XPathException
	{
		return eval( contextItem, nsMap, expr, null ) ;
	}

	/**
	 * Evaluates the specified expression on the specified context item
	 * using the specified variables.
	 */
	public Variant eval(
		Item contextItem,
		ExprNamespacePrefixMap nsMap,
		String expr,
		VariableSet varSet )
	throws XPathParseException, XPathException
	{
		// A node supplies its own schema corpus for parsing, while an atomic item is parsed with
		// none, even when the evaluator was built with a corpus. A null context item fails here
		// with NullPointerException.
		SchemaCorpus schemaCorpus = 
			contextItem.isNode()	?
				((Node)contextItem).getSchemaCorpus()	:
				null	;
		VariantExpr vexpr = new VariantExprWrapper( ExprParser.parseExpr(
			expr, nsMap, schemaCorpus ) ) ;

		// A null set makes variable lookup go to the base context, and the set stays installed
		// after this call returns.
		context.setVariableSet( varSet ) ;
		return vexpr.eval( contextItem, context ) ;
	}

	/**
	 * Evaluates the specified boolean expression on the specified context item.
	 */
	public boolean evalAsBoolean(
		Item contextItem, ExprNamespacePrefixMap nsMap, String expr )
	throws XPathParseException, XPathException
	{
		return evalAsBoolean( contextItem, nsMap, expr, null ) ;
	}

	/**
	 * Evaluates the specified boolean expression on the specified context item
	 * using the specified variables.
	 */
	public boolean evalAsBoolean(
		Item contextItem, ExprNamespacePrefixMap nsMap,
		String expr, VariableSet varSet )
	throws XPathParseException, XPathException
	{
		SchemaCorpus schemaCorpus = 
			contextItem.isNode()	?
				((Node)contextItem).getSchemaCorpus()	:
				null				;
		VariantExpr vexpr = new VariantExprWrapper( ExprParser.parseExpr(
			expr, nsMap, schemaCorpus ) ) ;

		context.setVariableSet( varSet ) ;
		return vexpr.eval( contextItem, context ).convertToBoolean( context ).booleanValue() ;
	}

	/**
	 * Sets the error handler.
	 */
	public void setErrorHandler( ExprErrorHandler handler ) {
		// The handler is stored on the delegate context, not on the base context, and becomes what
		// the delegate returns from getErrorHandler.
		context.setErrorHandler( handler ) ;
	}

	/**
	 * Gets the error handler.
	 */
	public ExprErrorHandler getErrorHandler() {
		return context.getErrorHandler() ;
	}

	/**
	 * Creates a namespace prefix map from document.
	 */	
	public ExprNamespacePrefixMap createExprNamespacePrefixMap( XBRLDocument document ) {
		// Each namespace of the document that has a prefix is bound: an empty prefix becomes the
		// default namespace, and a null prefix is skipped. For example, a URI with prefix xbrli is
		// bound to xbrli. The result of each bind is reassigned, since the map is built up from
		// the returned values.
		ExprNamespacePrefixMap prefixMap = nameTable.getEmptyExprNamespacePrefixMap() ;
		for ( Enumeration enumeration = document.getNamespaceURIs() ;
			enumeration.hasMoreElements() ; )
		{
			String uri = ( String ) enumeration.nextElement() ;
			String prefix = document.getNamespacePrefix( uri ) ;
			if ( prefix != null ) {
				if ( prefix.length() == 0 ) {
					prefixMap = prefixMap.bindDefault( uri ) ; 
				} else {
					prefixMap = prefixMap.bind( prefix, uri ) ;
				}
			}
		}
		return prefixMap ;
	}

	/**
	 * Creates an empty namespace prefix map.
	 */	
	public ExprNamespacePrefixMap createEmptyNamespacePrefixMap() {
		return nameTable.getEmptyExprNamespacePrefixMap() ;
	}

	/**
	 * Gets the ExprNameTable object.
	 */
	public ExprNameTable getExprNameTable() {
		return nameTable ;
	}

}
