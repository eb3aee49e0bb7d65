/*
 * Evaluates a boolean equality test between two date-union values, comparing them after the owning
 * function converts each one to a date-time.
 */
package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicDateTimeValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleBooleanExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;

class XFIFunctions$10 extends ConvertibleBooleanExpr {
	private final ItemIteratorExpr firstExpr;
	private final ItemIteratorExpr secondExpr;
	private final XFIFunctions.DateUnionEqualFunction function;

	XFIFunctions$10(final XFIFunctions.DateUnionEqualFunction function,
			final ItemIteratorExpr firstExpr,
			final ItemIteratorExpr secondExpr) {
		this.function = function;
		this.firstExpr = firstExpr;
		this.secondExpr = secondExpr;
	}

	@Override
	public AtomicBooleanValue eval(Item originalContext, ExprContext info)
			throws XPathException {
		// Only the first item of each argument is used. An empty first argument returns FALSE
		// before the second argument is evaluated at all.
		AtomicValue av1 = (AtomicValue)firstExpr
				.eval(originalContext, info).next();

		if (av1 == null) {
			return AtomicBooleanValue.FALSE;
		} else if (!(XFIFunctions.DateUnionEqualFunction.isDateUnion(
				this.function, av1))) {
			// A non-empty value that is not a date union is an error, not FALSE, and the second
			// argument gets the same treatment below.
			throw XBRLFunctionUtils
					.createXQTNotDateUnionException(av1);
		}

		AtomicValue av2 = (AtomicValue)secondExpr
				.eval(originalContext, info).next();

		if (av2 == null) {
			return AtomicBooleanValue.FALSE;
		} else if (!(XFIFunctions.DateUnionEqualFunction.isDateUnion(
				this.function, av2))) {
			throw XBRLFunctionUtils
					.createXQTNotDateUnionException(av2);
		}

		// Both values go through toDateTime before comparing, and TRUE comes only when compareTo,
		// called with 0 as its second argument, returns 0.
		AtomicDateTimeValue dt1 = XFIFunctions.DateUnionEqualFunction.toDateTime(this.function,
				(AtomicDateTimeValue)av1);
		return ((dt1.compareTo(XFIFunctions.DateUnionEqualFunction
				.toDateTime(this.function, (AtomicDateTimeValue)av2), 0)
				== 0) ? AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE);
	}
}
