/*
 * Evaluates the binary + operator on two atomized operands through the scalar add method, with the
 * quantity allowed on either side. Operands that are not both scalars, or where neither is a
 * quantity, are reported with code 23 and the operator name, and give an empty sequence. An add
 * failing with XPTY0004 is reported the same way, with that exception as the cause; other
 * exceptions propagate.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.AtomicQuantity;
import com.belnonex.xml.xpath2.dm.AtomicScalar;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathErrors;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * 加算式。
 * 
 */
class AddExpr
extends ArithmeticExpr {

	public AddExpr() {
		super("+");
	}

	ItemIterator compute(AtomicValue left, AtomicValue right,
			ExprContext context)
	throws XPathException {
		XPathException cause = null;
		if(left.isScalar() && right.isScalar()) {
			final AtomicScalar leftScalar = (AtomicScalar)left;
			final AtomicScalar rightScalar = (AtomicScalar)right;
			try {
				// The receiver is always the side not checked as a quantity, so a quantity on the
				// left reaches the same add method with the operands swapped.
				if(rightScalar.isQuantity()) {
					return leftScalar.add((AtomicQuantity)rightScalar)
					.toItemIterator();
				}
				else if(leftScalar.isQuantity()) {
					return rightScalar.add((AtomicQuantity)leftScalar)
					.toItemIterator();
				}
			}
			catch(final XPathException e) {
				if(XPathErrors.QNAME_XPTY0004.equals(e.getQNameValue())) {
					cause = e;
				}
				else {
					throw e;
				}
			}
		}
		final XPathExprException e = new XPathExprException(
				23,
				new String[] {
				name
			}, new ArrayItemIterator(
					new Item[] { left, right }
			), cause);
		e.report(context);
		return NullItemIterator.getInstance();
	}

}
