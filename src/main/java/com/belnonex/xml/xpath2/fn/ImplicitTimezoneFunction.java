package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicDayTimeDurationValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * fn:implicit-timezone
 * <pre>
 *      fn:implicit-timezone() as xs:dayTimeDuration
 * </pre>
 */
public class ImplicitTimezoneFunction extends XmlFunctionBase {

    /**
     * Types of arguments of this function.
     */
    private static String[] argumentTypes = new String[0];

    //================================================================
    /**
     * Construct a "implicit-timezone" function.
     * @param namespaceMap Namespace prefix map
     * @exception XPathParseException Parse error occurred.
     */
    ImplicitTimezoneFunction(ExprNamespacePrefixMap namespaceMap)
	throws XPathParseException {
	// Takes no arguments.
	super("implicit-timezone", namespaceMap, argumentTypes, 0, 0);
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
	return new ImplicitTimezoneFunctionExpr();
    }

    //================================================================
    /**
     * Expression representing "implicit-timezone" function.
     */
    private static class ImplicitTimezoneFunctionExpr
	extends ConvertibleItemIteratorFunctionExpr {

	private ImplicitTimezoneFunctionExpr() {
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
	    throws XPathException {
	    // The fallback time zone is taken as minutes, and 60000 converts it to milliseconds. For
	    // example, -300 gives -18,000,000 ms, which is minus five hours. The cast to long makes
	    // the multiplication run in long arithmetic.
	    return AtomicDayTimeDurationValue
		.valueOf((long)60000 * context.getFallbackTimeZone()).toItemIterator();
	}

    } //ImplicitTimezoneFunctionExpr

} //ImplicitTimezoneFunction
