/*
 * Applies unary minus to a single numeric operand by calling negate; the right argument is
 * ignored.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * 符号反転句。
 * 
 */
class NegateExpr
extends ArithmeticExpr {

	public NegateExpr() {
		super("-", true);
	}

	ItemIterator compute(AtomicValue left, AtomicValue right,
			ExprContext context)
	throws XPathException {
		if(left.isNumeric()) {
			return ((AtomicNumericValue)left).negate().toItemIterator();
		}
		// A non-numeric operand is reported with code 25 and the operator name, and the result is
		// an empty sequence.
		final XPathExprException e = new XPathExprException(
				25,
				new String[] {
				name
			}, left.toItemIterator(), null);
		e.report(context);
		return NullItemIterator.getInstance();
	}

}
