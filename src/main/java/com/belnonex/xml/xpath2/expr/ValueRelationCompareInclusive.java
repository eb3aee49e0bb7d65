/*
 * Implements le and ge as the negation of the opposite exclusive test, so le runs the base gt test
 * and negates it. For example, 3 le 5 gives gt FALSE, negated to TRUE, and 5 le 5 also gives TRUE.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.XPathException;

class ValueRelationCompareInclusive extends ValueRelationCompareExclusive {
	ValueRelationCompareInclusive(boolean ascending) {
		super(!ascending, ascending ? MNEMONIC_LE : MNEMONIC_GE);
	}

	public AtomicBooleanValue relate(AtomicValue atom1, AtomicValue atom2,
			ExprContext context) throws XPathException {
		// NaN operands return FALSE directly, because negating the base test would turn a false
		// comparison into TRUE.
		if (atom1.isNumeric() && atom2.isNumeric()
				&& (((AtomicNumericValue) atom1).isNaN()
						|| ((AtomicNumericValue) atom2).isNaN())) {
			return AtomicBooleanValue.FALSE;
		} else {
			AtomicBooleanValue result = super.relate(atom1, atom2, context);
			// A null result from unsupported operands is passed on as null rather than negated.
			if (result != null)
				result = result.negate();
			return result;
		}
	}
}
