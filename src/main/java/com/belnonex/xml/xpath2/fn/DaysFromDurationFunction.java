package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicDayTimeDurationValue;
import com.belnonex.xml.xpath2.dm.AtomicIntegerValue;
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
 * fn:days-from-duration
 * <pre>
 *      fn:days-from-duration($arg as xs:dayTimeDuration?) as xs:integer?
 * </pre>
 */
class DaysFromDurationFunction extends XmlFunctionBase {

    /**
     * Types of arguments of this function.
     */
    private static String[] argumentTypes = { "xs:dayTimeDuration?" };

    //================================================================
    /**
     * Construct a "days-from-duration" function.
     * @param namespaceMap Namespace prefix map
     * @exception XPathParseException Parse error occurred.
     */
    DaysFromDurationFunction(ExprNamespacePrefixMap namespaceMap)
	throws XPathParseException  {
	// Exactly one argument, declared as xs:dayTimeDuration?, so it may be empty.
	super("days-from-duration", namespaceMap, argumentTypes, 1, 1);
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
	// The argument is evaluated as an item sequence, and only its first item is used.
	return new DaysFromDurationFunctionExpr(args[0].makeItemIteratorExpr());
    }

    //================================================================
    /**
     * Expression representing "days-from-duration" function.
     */
    private static class DaysFromDurationFunctionExpr
	extends ConvertibleItemIteratorFunctionExpr {

	/**
	 * Expression of the source (xs:dayTimeDuration?)
	 */
	private final ItemIteratorExpr sourceExpr;

	//================================================================
	/**
	 * Constructs a "days-from-duration" expression.
	 * @param source <code>ItemIteratorExpr</code> representing the value.
	 */
	DaysFromDurationFunctionExpr(ItemIteratorExpr source) {
	    sourceExpr = source;
	}

	//================================================================
	/**
	 * This routine actually evaluates the value of this expression.
	 * @param contextItem Focus
	 * @param context {@link com.belnonex.xml.xpath2.expr.ExprContext} instance.
	 * @return Days item iterator.
	 * @exception XPathException error raised during evaluation.
	 */
	public ItemIterator eval(Item contextItem, ExprContext context)
	    throws XPathException {
	    // The cast assumes the first item is a dayTimeDuration, as the declared argument type
	    // requires. Further items are not read.
	    AtomicDayTimeDurationValue
		duration = (AtomicDayTimeDurationValue)sourceExpr.eval(contextItem, context).next();
	    // An empty argument yields the empty sequence. Otherwise the day component of the duration
	    // is returned as xs:integer.
	    return (duration != null) ?
		AtomicIntegerValue.valueOf(duration.getDays()).toItemIterator() :
		NullItemIterator.getInstance();
	}

    } // DaysFromDurationFunctionExpr

} // DaysFromDurationFunction
