/*
 * Implements months-from-duration by evaluating its single argument and returning the getMonths
 * value of the first item as an integer, or the empty sequence. The constructor registers the
 * name, signature and arity with the base class, and makeCallExpr builds one evaluation object per
 * call that holds the argument expression.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicIntegerValue;
import com.belnonex.xml.xpath2.dm.AtomicYearMonthDurationValue;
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

class MonthsFromDurationFunction extends XmlFunctionBase {

	/**
	 * Optional single duration; an empty argument yields an empty result.
	 */
	private static String[] argTypes = { "xs:yearMonthDuration?" };

	MonthsFromDurationFunction (ExprNamespacePrefixMap elemNSMap)
			throws XPathParseException {
		// Minimum and maximum are both one, which is what lets makeCallExpr read args[0] without a
		// length check.
		super ("months-from-duration", elemNSMap, argTypes, 1, 1);
	}

	protected ConvertibleExpr makeCallExpr (ConvertibleExpr [] args, Item elem){
		// An item iterator form of the argument lets eval tell an empty sequence apart from a
		// value.
		return new MonthsFromDurationFunctionExpr (args [0].makeItemIteratorExpr());
	}

	private static class MonthsFromDurationFunctionExpr
			extends ConvertibleItemIteratorFunctionExpr {

		private final ItemIteratorExpr durationExpr;

		MonthsFromDurationFunctionExpr (ItemIteratorExpr durationExpr){
			this.durationExpr = durationExpr;
		}

		/**
		 * The focus is used only to evaluate the argument; a first item that is not a year-month
		 * duration fails the cast.
		 */
		public ItemIterator eval (Item elem, ExprContext context)
				throws XPathException {
			Item item;
			// Only the first item is read. Empty input gives the empty sequence; otherwise the
			// month count becomes an integer value.
			return (item = durationExpr.eval (elem, context).next()) != null
				? AtomicIntegerValue.valueOf(((AtomicYearMonthDurationValue) item)
					.getMonths()).toItemIterator()
				: NullItemIterator.getInstance();
		}
	}
}
