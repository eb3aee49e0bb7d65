/*
 * Evaluates binary subtraction on two atomic operands. Only scalar pairs are attempted, and the
 * first operand's own subtract method is used. When the operands do not fit, error 23 naming the
 * operator is reported and an empty sequence results.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.AtomicScalar;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathErrors;
import com.belnonex.xml.xpath2.dm.XPathException;

class SubtractExpr extends ArithmeticExpr {

	public SubtractExpr() {
		super("-");
	}

	ItemIterator compute(AtomicValue atomicValue1,
		AtomicValue atomicValue2, ExprContext context) throws com.belnonex.xml.xpath2.dm.XPathException {

		// This stays null when either operand is not scalar, so the reported error then has no
		// cause.
		XPathException exception = null;
		if (atomicValue1.isScalar() && atomicValue2.isScalar()) {
			try {
				// This one we delegate to atomicValue1, since atomicValue2 can be of different type
				return ((AtomicScalar)atomicValue1).subtract(
					(AtomicScalar)atomicValue2, context.getFallbackTimeZone()
				).toItemIterator();
			} catch (XPathException e) {
				// Only XPTY0004 type errors become the cause of the reported error. Every other
				// exception propagates unchanged.
				if (XPathErrors.QNAME_XPTY0004.equals(e.getQNameValue())) {
					exception = e;
				} else {
					throw e;
				}
			}
		}
		// Having gone all this way in vain, report an error
		new XPathExprException(
			23,
			new String[] { name },
			new ArrayItemIterator(new Item[] { atomicValue1, atomicValue2 }),
			exception
		).report(context);

		// This is reached only after the error report returns without throwing.
		return NullItemIterator.getInstance();
	}
}
