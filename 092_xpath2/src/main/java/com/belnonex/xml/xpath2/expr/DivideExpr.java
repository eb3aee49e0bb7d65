/*
 * Evaluates div on two quantities by calling divide on the left operand. Operands that are not
 * both quantities, or a divide failing with XPTY0004, are reported with code 23 and the operator
 * name. FOAR0001 is reported with code 49 and the dividend's string value. Each reported error
 * gives an empty sequence; any other exception propagates.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.AtomicQuantity;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathErrors;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * 除算式。
 * 
 */
class DivideExpr
extends ArithmeticExpr {

	public DivideExpr() {
		super("div");
	}

	ItemIterator compute(AtomicValue left, AtomicValue right,
			ExprContext context)
	throws XPathException {
		XPathException cause = null;
		if(left.isQuantity() && right.isQuantity()) {
			final AtomicQuantity leftQuantity = (AtomicQuantity)left;
			final AtomicQuantity rightQuantity = (AtomicQuantity)right;
			try {
				return leftQuantity.divide(rightQuantity).toItemIterator();
			}
			catch(final XPathException e) {
				if(XPathErrors.QNAME_XPTY0004.equals(e.getQNameValue())) {
					cause = e;
				}
				else if(XPathErrors.QNAME_FOAR0001.equals(e.getQNameValue())) {
					final XPathExprException ee = new XPathExprException(
							49,
							new String[] {
							left.getStringValue()
						}, new ArrayItemIterator(
								new Item[] { left, right }
						), e);
					ee.report(context);
					return NullItemIterator.getInstance();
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
