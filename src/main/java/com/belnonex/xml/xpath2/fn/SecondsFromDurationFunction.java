/*
 * Implements seconds-from-duration. The call expression evaluates its optional argument and
 * returns an empty sequence when it is empty. Otherwise it wraps the seconds part of the day-time
 * duration as a decimal value in a one-item iterator.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicDayTimeDurationValue;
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

import java.math.BigDecimal;

class SecondsFromDurationFunction extends XmlFunctionBase {

	private static String[] argTypes = { "xs:dayTimeDuration?" };

	SecondsFromDurationFunction (ExprNamespacePrefixMap elemNSMap)
			throws XPathParseException {
		super ("seconds-from-duration", elemNSMap, argTypes, 1, 1);
	}

	protected ConvertibleExpr makeCallExpr (ConvertibleExpr [] args, Item elem){
		return new SecondsFromDurationFunctionExpr (args [0].makeItemIteratorExpr());
	}

	private static class SecondsFromDurationFunctionExpr
			extends ConvertibleItemIteratorFunctionExpr {

		private final ItemIteratorExpr durationExpr;

		SecondsFromDurationFunctionExpr (ItemIteratorExpr durationExpr){
			this.durationExpr = durationExpr;
		}

		public ItemIterator eval (Item elem, ExprContext context)
				throws XPathException {
			Item item;
			// Only the first item is read. The cast relies on it being an
			// AtomicDayTimeDurationValue, as the declared type xs:dayTimeDuration? names, and
			// getSeconds' result goes to AtomicDecimalValue.valueOf as is.
			return (item = durationExpr.eval (elem, context).next()) != null
				? AtomicDecimalValue.valueOf(
					((AtomicDayTimeDurationValue) item)
						.getSeconds()).toItemIterator()
				: NullItemIterator.getInstance();
		}
	}
}
