/*
 * Implements the binary "+" operator on two operands that are already atomized. When both are
 * scalars, one of them must be a quantity, and it is added to the other; the right operand is
 * tried as the quantity first. Any other pairing is reported as error 23 through the context and
 * gives an empty sequence, and so is an XPTY0004 type error raised by the addition. Every other
 * error propagates.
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

/*

加算の演算子。

*/

class AddOperator extends ArithmeticOperator
{
	public AddOperator()
	{
		super("+");

	}

	ItemIterator calc(AtomicValue left, AtomicValue right, ExprContext context) throws XPathException
	{
		XPathException xe = null;
		if (left.isScalar() && right.isScalar()) {
			AtomicScalar lvalue = (AtomicScalar)left;
			AtomicScalar rvalue = (AtomicScalar)right;
			try {
				if (rvalue.isQuantity())
					return lvalue.add((AtomicQuantity)rvalue).toItemIterator();
				if (lvalue.isQuantity())
					return rvalue.add((AtomicQuantity)lvalue).toItemIterator();
			} catch (XPathException e) {
				// Only the XPTY0004 error is turned into a report, and it is kept as the cause of
				// error 23. Any other failure is rethrown unchanged.
				if (!XPathErrors.QNAME_XPTY0004.equals(e.getQNameValue()))
					throw e;
				else
					xe = e;
			}
		}
		XPathExprException ee = new XPathExprException(23, new String[]{m_mnemonic}, 
													new ArrayItemIterator(new Item[]{left, right}),
													xe);
		ee.report(context);
		return NullItemIterator.getInstance();
	}


}
