/*
 * Unary minus: negates a numeric operand, and reports any other operand to the context instead of
 * throwing, yielding the empty sequence.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

///
/// Unary minus operator.
///
/// <p>
/// <code>-(number)</code>
///
class UnaryMinusOperator extends ArithmeticOperator {
	public UnaryMinusOperator() {
		super("-", true);
	}

	/**
	 * The right operand is ignored by this unary operator; only itemL is examined.
	 */
	@Override
	ItemIterator calc(AtomicValue itemL, AtomicValue ignore, ExprContext ctx) throws XPathException {
		if (itemL.isNumeric()) {
			return ((AtomicNumericValue)itemL).negate().toItemIterator();
		}
		else {
			// Reporting rather than throwing lets evaluation go on with an empty result.
			new XPathExprException(
					25,
					new String[] {m_mnemonic},
					itemL.toItemIterator(), (Exception) null).report(ctx);
			return NullItemIterator.getInstance();
		}
	}
}
