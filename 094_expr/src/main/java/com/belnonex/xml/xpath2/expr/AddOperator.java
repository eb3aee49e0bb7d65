/*
 * Implements the "+" operator on two atomic operands. When both operands are scalars, whichever
 * one is a quantity is passed to the other's add method. In every other case, error 23 is reported
 * with the operator name and both operands. An XPTY0004 type error thrown by add becomes the cause
 * of that report, while any other XPathException propagates unchanged.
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
 * AddOperator related class.
 */

class AddOperator extends AtomicBinaryExpr {
	
	public AddOperator() {
		super("+");
	}

	ItemIterator evaluateAtomic(
		AtomicValue avleft,
		AtomicValue avright,ExprContext c)
		throws XPathException {
		XPathException xe = null;
		if (avleft.isScalar() && avright.isScalar()) {
			AtomicScalar asleft = (AtomicScalar) avleft;
			AtomicScalar asright = (AtomicScalar) avright;
			try {
				// The right operand is tested first, so when both are quantities the result comes
				// from left.add(right).
				if (asright.isQuantity()) {
					return asleft.add((AtomicQuantity) asright).toItemIterator();
				} else if (asleft.isQuantity()) {
					return asright.add((AtomicQuantity) asleft).toItemIterator();
				}
			} catch (XPathException e) {
				// a type error becomes the cause of the operand error reported below
				if (XPathErrors.QNAME_XPTY0004.equals(e.getQNameValue())) {
					// Only XPTY0004 is kept; execution then falls through to the report below
					// instead of returning.
					xe = e; 
				} else {
					throw e;
				}
			}
		}
		(new XPathExprException(
				23,
				new String[] { this.name },
				new ArrayItemIterator(new Item[] { avleft, avright }),
				xe))
				.report(c);
		// Reached only if report returns instead of throwing; the caller then gets an empty
		// sequence.
		return NullItemIterator.getInstance();
	}
}
