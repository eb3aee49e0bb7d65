/*
 * Unary minus. It is built as an AtomicBinaryExpr named "-" with the extra true flag, and
 * evaluateAtomic uses only its first operand. A numeric operand is negated; anything else is
 * reported with code 25, the operator name and the operand, giving an empty result if reporting
 * returns.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * NegateOperator related class.
 */

class NegateOperator extends AtomicBinaryExpr {
	
	public NegateOperator() {
		super("-",true);
	}

	ItemIterator evaluateAtomic(
		AtomicValue avoperand,
		AtomicValue ignore,ExprContext c)
		throws XPathException {
		if (avoperand.isNumeric()) {
			return ((AtomicNumericValue)avoperand).negate().toItemIterator();
		}
		(new XPathExprException(
			25,
			new String[] { this.name },
			avoperand.toItemIterator(),
			null))
			.report(c);
		return NullItemIterator.getInstance();
	}
}
