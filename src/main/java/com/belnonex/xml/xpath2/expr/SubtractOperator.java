package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.AtomicScalar;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathErrors;
import com.belnonex.xml.xpath2.dm.XPathException;

///
/// Subtraction operator.
///
/// <p>
/// <code>(number)-(number)</code> <br>
/// <code>(time|dateTime)-(duration)</code> <br>
/// <code>(date|time|dateTime)-(date|time|dateTime)</code>
///
class SubtractOperator extends ArithmeticOperator {
	public SubtractOperator() {
		super("-");
	}

	@Override
	ItemIterator calc(AtomicValue itemL, AtomicValue itemR, ExprContext ctx) throws XPathException {
		// Only pairs of scalars reach subtract. Any other pair is reported with the same error
		// code as a failed subtraction, but without a cause.
		if (itemL.isScalar()  &&  itemR.isScalar()) {
			XPathException cause;
			try {
				AtomicScalar scaL = (AtomicScalar)itemL;
				AtomicScalar scaR = (AtomicScalar)itemR;
				// The fallback time zone is passed for date and time operands that carry none.
				AtomicScalar avResult = scaL.subtract(scaR, ctx.getFallbackTimeZone());
				return avResult.toItemIterator();
			}
			catch (XPathException e) {
				// Only a type mismatch from subtract becomes a reported error, with the original
				// kept as its cause; other XPathExceptions propagate unchanged.
				if (XPathErrors.QNAME_XPTY0004.equals(e.getQNameValue())) {
					// Type mismatch is found by the subtract() operation.
					cause = e;
				}
				else {
					throw e;
				}
			}
			// The error goes through the context; if report returns, the operator yields the empty
			// sequence instead of a value.
			new XPathExprException(
					23,
					new String[] {m_mnemonic},
					new ArrayItemIterator(new Item[] {itemL, itemR}), cause).report(ctx);
			return NullItemIterator.getInstance();
		}
		else {
			// Subtraction operator is applied to non-scalar values.
			// Such operands are reported as a type mismatch.
			new XPathExprException(
					23,
					new String[] {m_mnemonic},
					new ArrayItemIterator(new Item[] {itemL, itemR}),
					null).report(ctx);
			return NullItemIterator.getInstance();
		}
	}
}

// end of SubtractOperator.java
