/*
 * Implements XPath timezone-from-dateTime. One optional xs:dateTime argument is evaluated, and the
 * timezone of its first item is returned as a dayTimeDuration. An empty argument and a dateTime
 * without a timezone both give an empty sequence. The protected constructor lets a subclass supply
 * its own name, signatures and arity while inheriting makeCallExpr and this evaluation path.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicDateTimeValue;
import com.belnonex.xml.xpath2.dm.AtomicDayTimeDurationValue;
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
 * XPath Function timezone-from-dateTime
 *  
 */
class TimezoneFromDateTimeFunction extends XmlFunctionBase
{
	/**
	 * A single optional xs:dateTime parameter, fixed at exactly one argument by the public
	 * constructor.
	 */
	private static String[] signatures = new String[] {
	  "xs:dateTime?"
	};

	/**
	 * Constructor.
	 */
	TimezoneFromDateTimeFunction(ExprNamespacePrefixMap exprNamespacePrefixMap)
	  throws XPathParseException
	{
		super("timezone-from-dateTime",
		  exprNamespacePrefixMap,
		  signatures, 1, 1);
	}

	/**
	 * The parameter order differs from XmlFunctionBase: the prefix map comes last here and is
	 * moved to second place in the super call.
	 */
	protected TimezoneFromDateTimeFunction(String name,
	    String[] signatures,
	    int minParams, int maxParams,
	    ExprNamespacePrefixMap exprNamespacePrefixMap)
	  throws XPathParseException
	{
		super(name, exprNamespacePrefixMap, signatures, minParams, maxParams);
	}

	/**
	 * @see com.belnonex.xml.xpath2.fn.XmlFunctionBase#makeCallExpr(ConvertibleExpr[], Item)
	 */
	protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args, Item focus)
	{
		// Uses args[0] directly, relying on the arity the constructor declared; the focus is
		// unused.
		return new TimezoneFromDateTimeFunctionExpr(args[0].makeItemIteratorExpr());
	}

	private static class TimezoneFromDateTimeFunctionExpr
	  extends ConvertibleItemIteratorFunctionExpr
	{
		private final ItemIteratorExpr arg0;

		TimezoneFromDateTimeFunctionExpr(ItemIteratorExpr arg0)
		{
			this.arg0 = arg0;
		}

		/**
		 * @see ConvertibleItemIteratorExpr#eval(Item, ExprContext)
		 */
		public ItemIterator eval(Item focus, ExprContext exprContext)
		  throws XPathException
		{
			ItemIterator ii = arg0.eval(focus, exprContext);
			Item value0;
			if ((value0 = ii.next()) != null) {
				ii.next();
				AtomicDayTimeDurationValue z;
				// The cast requires an AtomicDateTimeValue, matching the declared type; a null
				// from getTimeZone means the value has no timezone.
				if ((z = 
					((AtomicDateTimeValue)value0).getTimeZone()) != null) {
					return z.toItemIterator();
				}
			}
			// Shared exit for an empty argument and for a value without a timezone.
			return NullItemIterator.getInstance();
		}
	}
}
