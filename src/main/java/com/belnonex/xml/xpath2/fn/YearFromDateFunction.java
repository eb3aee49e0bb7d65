/*
 * Implements fn:year-from-date, returning the year field of an optional date argument as an
 * integer. makeCallExpr turns the argument into an item-iterator expression. At evaluation the
 * nested expression reads the first item, or returns the empty sequence if there is none.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicDateTimeValue;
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

class YearFromDateFunction
	extends XmlFunctionBase
{
	/**
	 * The "?" allows the empty sequence, which the expression maps to an empty result.
	 */
	private static String[] argumentTypes = { "xs:date?" };

	YearFromDateFunction(ExprNamespacePrefixMap namespacePrefixMap)
		throws XPathParseException
	{
		super("year-from-date", namespacePrefixMap, argumentTypes, 1, 1);
	}

	protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args, Item contextItem)
	{
		ItemIteratorExpr argExpr = args[0].makeItemIteratorExpr();
		return new YearFromDateFunctionExpr(argExpr);
	}

	private static class YearFromDateFunctionExpr
		extends ConvertibleItemIteratorFunctionExpr
	{
		private final ItemIteratorExpr argExpr;

		YearFromDateFunctionExpr(ItemIteratorExpr argExpr)
		{
			this.argExpr = argExpr;
		}

		public ItemIterator eval(Item contextNode, ExprContext ctxt) throws XPathException
		{
			ItemIterator iterator = this.argExpr.eval(contextNode, ctxt);
			// Only the first item is used, because the declared type allows at most one.
			Item result = iterator.next();
			if(result != null) {
				// Advances the iterator once more; the returned item is discarded.
				iterator.next();
				// The date is read as an AtomicDateTimeValue, so the cast relies on date values
				// being of that class.
				AtomicDateTimeValue dtValue = (AtomicDateTimeValue)result;
				// A date whose year field is 1999 yields the integer 1999 as a one-item sequence.
				return AtomicIntegerValue.valueOf(dtValue.getYear()).toItemIterator();
			} else {
				// An empty argument gives the shared empty iterator.
				return NullItemIterator.getInstance();
			}
		}
	}
}
