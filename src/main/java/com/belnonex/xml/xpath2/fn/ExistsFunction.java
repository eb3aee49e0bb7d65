package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleBooleanExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * fn:exists
 * <pre>
 *      fn:exists($arg as item()*) as boolean
 * </pre>
 */
public class ExistsFunction extends XmlFunctionBase {

    /**
     * Types of arguments of this function.
     */
    private static String[] argumentTypes = { "item()*" };

    //================================================================
    /**
     * Construct a "exists" function.
     * @param namespaceMap Namespace prefix map
     * @exception XPathParseException Parse error occurred.
     */
    ExistsFunction(ExprNamespacePrefixMap namespaceMap)
	throws XPathParseException {
	// Exactly one argument, of any type and length.
	super("exists", namespaceMap, argumentTypes, 1, 1);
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
	return new ExistsFunctionExpr(args[0].makeItemIteratorExpr());
    }
    
    //================================================================
    /**
     * Expression representing "exists" function.
     */
    private static class ExistsFunctionExpr
	extends ConvertibleBooleanFunctionExpr {

	/**
	 * Expression of the source sequence
	 */
	private final ItemIteratorExpr sourceExpr;

	//================================================================
	/**
	 * Constructs a "exists" function expression.
	 * @param source Source expression
	 */
	ExistsFunctionExpr(ItemIteratorExpr source) {
	    sourceExpr = source;
	}
	
	//================================================================
	/**
	 * This routine actually evaluates the value of this expression.
	 * @param contextItem Focus
	 * @param context {@link com.belnonex.xml.xpath2.expr.ExprContext} instance.
	 * @return AtomicBooleanValue
	 * @exception XPathException error raised during evaluation.
	 */
	public AtomicBooleanValue eval(Item contextItem, ExprContext context)
	    throws XPathException {
	    ItemIterator iter = sourceExpr.eval(contextItem, context);
	    // Only the first item is pulled and the rest of the source is never read. An empty
	    // sequence gives false and any non-empty one gives true without counting items. Errors
	    // raised by later items of the source therefore never appear.
	    return (iter.next() != null) ?
		AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE;
	}

    } // ExistsFunctionExpr

}// ExistsFunction
