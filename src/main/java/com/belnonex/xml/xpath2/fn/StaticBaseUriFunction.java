/*
 * Implements static-base-uri(). makeCallExpr builds an argument-free expression that reads the URI
 * held by the evaluation context. When a URI is present, it is returned as a single xs:anyURI item
 * built from its string form. Otherwise the result is the empty sequence.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicAnyURIValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.net.URI;

/** static-base-uri() function. It takes no arguments. */
public class StaticBaseUriFunction extends XmlFunctionBase {
    /**
     * Empty, which matches the zero minimum and maximum argument counts passed to the superclass.
     */
    private static String[] argTypes = new String[0];

		StaticBaseUriFunction(ExprNamespacePrefixMap exprNamespacePrefixMap) throws XPathParseException {
    super("static-base-uri", exprNamespacePrefixMap, argTypes, 0, 0);
    }

    protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, Item contextNode) {
		return new StaticBaseUriFunctionExpr();
    }

    /** static-base-uri() function expression. */
    private static class StaticBaseUriFunctionExpr extends ConvertibleItemIteratorFunctionExpr  {
		private StaticBaseUriFunctionExpr() {
        }

        /** Evaluates static-base-uri().
         *  @return the base URI of the context, or an empty sequence if it has none */
        public ItemIterator eval(Item contextNode, ExprContext context) throws XPathException {
    		URI baseURI;
		    // The URI is read from the context at evaluation time, not when the call is built, so
		    // the same expression can give different results in different contexts.
		    if( (baseURI = context.getURI()) != null ) {
				return new AtomicAnyURIValue(baseURI.toString()).toItemIterator();
		    } else {
		    	return NullItemIterator.getInstance();
		    }
        }
    }
}
