/*
 * Unary plus: returns a numeric operand unchanged as a one-item sequence and reports any
 * non-numeric operand, yielding the empty sequence.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

///
/// Unary plus operator.
///
/// <p>
/// <code>+(number)</code>
///
class UnaryPlusOperator extends ArithmeticOperator {
	public UnaryPlusOperator() {
		super("+", true);
	}

	@Override
	ItemIterator calc(AtomicValue itemL, AtomicValue ignore, ExprContext ctx) throws XPathException {
		if (itemL.isNumeric()) {
			// No conversion is applied; itemL itself is returned, so +3 yields that same 3 value.
			return itemL.toItemIterator();
		}
		else {
			// The error goes to the context via report rather than being thrown.
			new XPathExprException(
					25,
					new String[] {m_mnemonic},
					itemL.toItemIterator(), (Exception) null).report(ctx);
			return NullItemIterator.getInstance();
		}
	}
}


// end of UnaryPlusOperator.java
