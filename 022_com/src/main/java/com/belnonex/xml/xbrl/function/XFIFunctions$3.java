/*
 * Evaluates a boolean sequence-equality test by handing both argument sequences, unread, to the
 * owning function's sequenceEqual.
 */
package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleBooleanExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;

class XFIFunctions$3 extends ConvertibleBooleanExpr {
	private final ItemIteratorExpr firstExpr;
	private final ItemIteratorExpr secondExpr;
	private final XFIFunctions.SequenceEqualFunction function;

	XFIFunctions$3(final XFIFunctions.SequenceEqualFunction function,
			final ItemIteratorExpr firstExpr,
			final ItemIteratorExpr secondExpr) {
		this.function = function;
		this.firstExpr = firstExpr;
		this.secondExpr = secondExpr;
	}

	@Override
	public AtomicBooleanValue eval(Item originalContext, ExprContext info)
			throws XPathException {
		// Both arguments are evaluated, first then second, before any comparison, and the
		// resulting iterators are consumed only inside sequenceEqual.
		ItemIterator ii1 = firstExpr.eval(originalContext, info);
		ItemIterator ii2 = secondExpr.eval(originalContext, info);

		// The Java boolean result is wrapped as an XPath boolean value.
		return AtomicBooleanValue.valueOf(function.sequenceEqual(ii1, ii2, info));
	}
}
