package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicAnyURIValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.net.URI;

/**
 * fn:document-uri
 * <pre>
 *      fn:document-uri($arg as node()?) as xs:anyURI?
 * </pre>
 */
class DocumentUriFunction extends XmlFunctionBase {

    /**
     * Types of arguments of this function.
     */
    private static String[] argumentTypes = {"node()?"};

    //================================================================
    /**
     * Construct a fn:document-uri function.
     * @param namespaceMap Namespace prefix map
     * @exception XPathParseException Parse error occurred.
     */
    DocumentUriFunction(ExprNamespacePrefixMap namespaceMap)
	throws XPathParseException {
	// Exactly one argument, declared as node()?, so it may be empty.
	super("document-uri", namespaceMap, argumentTypes, 1, 1);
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
	// The argument is evaluated as an item sequence, so an empty argument reaches eval as an
	// iterator with no items.
	return new DocumentUriFunctionExpr(args[0].makeItemIteratorExpr());
    }

    //================================================================
    /**
     * Expression representing fn:document-uri function.
     */
    private static class DocumentUriFunctionExpr
	extends ConvertibleItemIteratorFunctionExpr {

	/**
	 * Expression of the source node
	 */
	private final ItemIteratorExpr sourceExpr;

	//================================================================
	/**
	 * Constructs a fn:document-uri function expression.
	 * @param source Source expression
	 */
	DocumentUriFunctionExpr(ItemIteratorExpr source) {
	    sourceExpr = source;
	}
	
	//================================================================
	/**
	 * This routine actually evaluates the value of this expression.
	 * @param contextItem Focus
	 * @param context {@link com.belnonex.xml.xpath2.expr.ExprContext} instance.
	 * @return AtomicAnyURIValue
	 * @exception XPathException error raised during evaluation.
	 */
	public ItemIterator eval(Item contextItem, ExprContext context) 
	    throws XPathException{
	    ItemIterator it = sourceExpr.eval(contextItem, context);
	    Node node;
	    URI documentURI;
	    // An empty argument and a node without a document URI both yield the empty sequence.
	    // Short-circuit evaluation calls getDocumentURI only on a non-null node. The cast relies
	    // on the node()? argument type.
	    if ((node = (Node)it.next()) == null ||
		(documentURI = node.getDocumentURI()) == null)
		return NullItemIterator.getInstance();

	    // Only the first item is read. The URI is returned in its string form as xs:anyURI.
	    return new AtomicAnyURIValue(documentURI.toString()).toItemIterator();
	}
    }

} //DocumentUriFunction
