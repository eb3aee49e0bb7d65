package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicDateTimeValue;
import com.belnonex.xml.xpath2.dm.AtomicDecimalValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * fn:seconds-from-dateTime
 * <pre>
 *      fn:seconds-from-dateTime($arg as xs:dateTime?) as xs:decimal?
 * </pre>
 */
class SecondsFromDateTimeFunction extends XmlFunctionBase {

    /**
     * Types of arguments of this function.
     */
    private static String[] argumentTypes = { "xs:dateTime?" };

    //================================================================
    /**
     * Construct a "seconds-from-dateTime" function.
     * @param namespaceMap Namespace prefix map
     * @exception XPathParseException Parse error occurred.
     */
    SecondsFromDateTimeFunction(ExprNamespacePrefixMap namespaceMap)
	throws XPathParseException  {
	// Exactly one argument, declared as xs:dateTime?, so it may be empty.
	super("seconds-from-dateTime", namespaceMap, argumentTypes, 1, 1);
    }

    //================================================================
    /**
     * Constructor for subclasses with another function name and
     * argument types.
     */
    protected SecondsFromDateTimeFunction(String functionName,
				       String[] argTypes,
				       int minArgCount,
				       int maxArgCount,
				       ExprNamespacePrefixMap namespaceMap)
	throws XPathParseException {
	// Lets subclasses register under another name and argument list while reusing makeCallExpr.
	// They get the same seconds evaluation unless they override it.
	super(functionName, namespaceMap, argTypes, minArgCount, maxArgCount);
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
	// Subclasses that do not override this also evaluate to the seconds of their first argument.
	return new SecondsFromDateTimeFunctionExpr(args[0].makeItemIteratorExpr());
    }

    //================================================================
    /**
     * Expression representing "seconds-from-dateTime" function.
     */
    private static class SecondsFromDateTimeFunctionExpr
	extends ConvertibleItemIteratorFunctionExpr {

	/**
	 * Expression of the source (xs:dateTime?)
	 */
	private final ItemIteratorExpr sourceExpr;

	//================================================================
	/**
	 * Constructs a "seconds-from-dateTime" expression.
	 * @param source <code>ItemIteratorExpr</code> representing the value.
	 */
	SecondsFromDateTimeFunctionExpr(ItemIteratorExpr source) {
	    sourceExpr = source;
	}

	//================================================================
	/**
	 * This routine actually evaluates the value of this expression.
	 * @param contextItem Focus
	 * @param context {@link com.belnonex.xml.xpath2.expr.ExprContext} instance.
	 * @return Seconds of the dateTime value
	 * @exception XPathException error raised during evaluation.
	 */
	public ItemIterator eval(Item contextItem, ExprContext context)
	    throws XPathException {
	    ItemIterator iter = sourceExpr.eval(contextItem, context);
	    // Only an xs:dateTime item may arrive here, because the cast assumes the declared argument
	    // type.
	    AtomicDateTimeValue dateTime = (AtomicDateTimeValue)iter.next();
	    // An empty argument yields the empty sequence.
	    if (dateTime == null)
		return NullItemIterator.getInstance();
	    iter.next();
	    // The seconds component of the dateTime is returned as xs:decimal.
	    return AtomicDecimalValue.valueOf(dateTime.getSecond()).toItemIterator();
	}

    } // SecondsFromDateTimeFunctionExpr

} // SecondsFromDateTimeFunction
