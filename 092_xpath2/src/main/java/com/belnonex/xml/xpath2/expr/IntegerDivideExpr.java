/*
 * Evaluates idiv on two numeric operands by calling idiv on the left one. Only data-model
 * exceptions are inspected: FOAR0001 becomes code 49 with the dividend's string value, FOAR0002
 * becomes code 35 with the operator name, and other codes are rethrown. Non-numeric operands are
 * reported with code 23 and no cause. Each reported case returns an empty sequence.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathDataModelException;
import com.belnonex.xml.xpath2.dm.XPathErrors;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * 整数除算式。
 * 
 */
class IntegerDivideExpr
extends ArithmeticExpr {

	public IntegerDivideExpr() {
		super("idiv");
	}

	ItemIterator compute(AtomicValue left, AtomicValue right,
			ExprContext context)
	throws XPathException {
		if(left.isNumeric() && right.isNumeric()) {
			final AtomicNumericValue leftNumeric = (AtomicNumericValue)left;
			final AtomicNumericValue rightNumeric = (AtomicNumericValue)right;
			try {
				return leftNumeric.idiv(rightNumeric).toItemIterator();
			}
			catch(final XPathDataModelException e) {
				if(XPathErrors.QNAME_FOAR0001.equals(e.getQNameValue())) {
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
				else if(XPathErrors.QNAME_FOAR0002.equals(e.getQNameValue())) {
					// Attaches the items carried by the caught exception rather than the two
					// operands, and copies its QName so the reported error keeps the FOAR0002
					// code.
					final XPathExprException ee = new XPathExprException(
							35,
							new String[] {
							name
						}, e.getItemIterator(), e);
					ee.setQNameValue(e.getQNameValue());
					ee.report(context);
					return NullItemIterator.getInstance();
				}
				throw e;
			}
		}
		final XPathExprException e = new XPathExprException(
				23,
				new String[] {
				name
			}, new ArrayItemIterator(
					new Item[] { left, right }
			), null);
		e.report(context);
		return NullItemIterator.getInstance();
	}

}
