package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NamespacePrefixMap;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConcatenatedItemIterator;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * fn:in-scope-prefixes
 * <pre>
 *      fn:in-scope-prefixes($arg as element()) as xs:string*
 * </pre>
 */
public class InScopePrefixesFunction extends XmlFunctionBase {

    /**
     * Types of arguments of this function.
     */
    private static String[] argumentTypes = { "element()" };

    //================================================================
    /**
     * Construct a "in-scope-prefixes" function.
     * @param namespaceMap Namespace prefix map
     * @exception XPathParseException Parse error occurred.
     */
    InScopePrefixesFunction(ExprNamespacePrefixMap namespaceMap)
	throws XPathParseException {
	// Exactly one argument, declared as element().
	super("in-scope-prefixes", namespaceMap, argumentTypes, 1, 1);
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
	return new InScopePrefixesFunctionExpr(args[0].makeItemIteratorExpr());
    }

    //================================================================
    /**
     * Expression representing "in-scope-prefixes" function.
     */
    private static class InScopePrefixesFunctionExpr
	extends ConvertibleItemIteratorFunctionExpr {

	/**
	 * Expression of the element
	 */
	private final ItemIteratorExpr sourceExpr;

	//================================================================
	/**
	 * Constructs a "in-scope-prefixes" function expression.
	 * @param source Source expression
	 */
	InScopePrefixesFunctionExpr(ItemIteratorExpr source) {
	    sourceExpr = source;
	}

	//================================================================
	/**
	 * This routine actually evaluates the value of this expression.
	 * @param contextItem Focus
	 * @param context {@link com.belnonex.xml.xpath2.expr.ExprContext} instance.
	 * @return In-scope prefixes
	 * @exception XPathException error raised during evaluation.
	 */
	public ItemIterator eval(Item contextItem, ExprContext context) 
	    throws XPathException{
	    ItemIterator iter = sourceExpr.eval(contextItem, context);
	    Node node = (Node)iter.next();
	    // An empty argument yields the empty sequence instead of an error.
	    if (node == null)
		return NullItemIterator.getInstance();
	    
	    // The prefixes come from the node's own namespace prefix map.
	    NamespacePrefixMap preMap = node.getNamespacePrefixMap();
	    int n = preMap.getSize();
	    // a default namespace contributes the empty prefix
	    if (preMap.getDefaultNamespace() != null)
		iter = AtomicStringValue.getEmpty(2)
		    .toItemIterator();
	    else
		iter = NullItemIterator.getInstance();

	    // Declared prefixes follow the empty prefix in the map's index order. For example, a
	    // default namespace plus prefixes a and b yields "", a, b. Each prefix adds one nested
	    // concatenation.
	    for (int i = 0; i < n; i++) {
		String prefix = preMap.getPrefix(i);
		iter = new ConcatenatedItemIterator(iter,
				AtomicStringValue.stringValueOf(prefix)
						.toItemIterator());
	    }
	    // With no default namespace and no prefixes, this is the empty iterator.
	    return iter;
	}

    } // class InScopePrefixesFunctionExpr

} // InScopePrefixesFunction
