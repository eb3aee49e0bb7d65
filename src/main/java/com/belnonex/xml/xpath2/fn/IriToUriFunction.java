package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.common.URIHelper;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.StringExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * fn:iri-to-uri
 * <pre>
 *      fn:iri-to-uri($arg as xs:string?) as xs:string
 * </pre>
 */
public class IriToUriFunction extends XmlFunctionBase {

    /**
     * Types of arguments of this function.
     */
    private static String[] argumentTypes = { "xs:string?" };

    //================================================================
    /**
     * Construct a fn:iri-to-uri function.
     * @param namespaceMap Namespace prefix map
     * @exception XPathParseException Parse error occurred.
     */
    IriToUriFunction(ExprNamespacePrefixMap namespaceMap) 
	throws XPathParseException {
	// Exactly one argument, declared as xs:string?, so it may be empty.
	super("iri-to-uri", namespaceMap, argumentTypes, 1, 1);
    }

    //================================================================
    /**
     * Constructs an expression using this function.
     * @param args Function arguments.
     * @param contextItem Context item.
     * @return Constructed expression.
     */
    protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args,
					   Item contextItem) {
	// The argument is converted to a string expression. Its eval yields null for an empty
	// argument.
	return new IriToUriFunctionExpr(args[0].makeStringExpr());
    }

    //================================================================
    /**
     * Expression representing fn:iri-to-uri function.
     */
    private static class IriToUriFunctionExpr
	extends ConvertibleItemIteratorFunctionExpr {

	/**
	 * Expression of the source string
	 */
	private final StringExpr stringExpr;

	//================================================================
	/**
	 * Constructs a fn:iri-to-uri function expression.
	 * @param stringExpr String expression
	 */
	IriToUriFunctionExpr(StringExpr stringExpr) {
	    this.stringExpr = stringExpr;
	}

	//================================================================
	/**
	 * This routine actually evaluates the value of this expression.
	 * @param contextItem Focus
	 * @param context {@link com.belnonex.xml.xpath2.expr.ExprContext} instance.
	 * @return ItemIterator
	 * @exception XPathException error raised during evaluation.
	 */
	public ItemIterator eval(Item contextItem, ExprContext context) 
	    throws XPathException{
	    AtomicStringValue str = stringExpr.eval(contextItem, context);
	    // An empty argument gives a value from getEmpty, not the empty sequence, because the
	    // declared result type xs:string is not optional.
	    if (str == null)
		return AtomicStringValue.getEmpty(2).
		    toItemIterator();
	    // Escaping is done entirely by URIHelper.escapeURI. This method only unwraps and rewraps
	    // the string value.
	    String result = URIHelper.escapeURI(str.getStringValue());
	    return AtomicStringValue.stringValueOf(result).toItemIterator();
	}

    } // class IriToUriFunctionExpr

} // IriToUriFunction
