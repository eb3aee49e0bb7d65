/*
 * Implements XPath hours-from-duration with exactly one optional xs:dayTimeDuration argument.
 * makeCallExpr converts that argument to an item-iterator expression. The per-call expression
 * evaluates it, takes the first item, and returns that duration's hour component as an integer
 * value. An empty argument gives an empty sequence rather than an error.
 */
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
 * XPath Function hours-from-duration(xs:dayTimeDuration?)
 * 
 */
class HoursFromDurationFunction extends XmlFunctionBase {
	/**
	 * A single optional parameter: minimum and maximum arity are both one, so the argument must be
	 * written even though it may evaluate to empty.
	 */
	private static String[] signatures = { "xs:dayTimeDuration?", };

	/**
	 * Constructor.
	 */
	HoursFromDurationFunction(ExprNamespacePrefixMap exprNamespacePrefixMap)
			throws XPathParseException {
		super("hours-from-duration", exprNamespacePrefixMap, signatures, 1,
				1);
	}

	/**
	 * @see com.belnonex.xml.xpath2.fn.XmlFunctionBase#makeCallExpr(ConvertibleExpr[],
	 *      Item)
	 */
	protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args,
			Item focus) {
		// Indexes args[0] directly, relying on the declared arity of one; the focus is not used.
		return new HoursFromDurationFunctionExpr(args[0].makeItemIteratorExpr());
	}

	/**
	 * Each invokation of this function is represented by an object of this
	 * class.
	 */
	private static class HoursFromDurationFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
		private final ItemIteratorExpr arg0;

		HoursFromDurationFunctionExpr(ItemIteratorExpr arg0) {
			this.arg0 = arg0;
		}

		/**
		 * @see ConvertibleItemIteratorExpr#eval(Item, ExprContext)
		 */
		public ItemIterator eval(Item focus, ExprContext exprContext)
				throws XPathException {
			ItemIterator ii = arg0.eval(focus, exprContext);
			Item value0;
			// Only the first item is read, and it must be an AtomicDayTimeDurationValue, as the
			// declared xs:dayTimeDuration? type requires, for the cast to succeed.
			if ((value0 = ii.next()) != null) {
				return AtomicIntegerValue.valueOf(
						((AtomicDayTimeDurationValue) value0)
								.getHours()).toItemIterator();
			} else {
				// No item means the shared empty iterator is returned, so the caller sees an empty
				// sequence, not an integer zero.
				return NullItemIterator.getInstance();
			}
		}
	}
}
