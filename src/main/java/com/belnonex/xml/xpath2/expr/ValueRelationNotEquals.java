/*
 * Implements ne by running the eq test and negating any non-null result, so "a" ne "b" gives eq
 * FALSE, negated to TRUE; unsupported operands keep eq's error handling under the ne mnemonic.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.XPathException;

final class ValueRelationNotEquals extends ValueRelationEquals {
	ValueRelationNotEquals(boolean throwing) {
		super(MNEMONIC_NE, throwing);
	}

	public AtomicBooleanValue relate(AtomicValue atom1, AtomicValue atom2,
			ExprContext context) throws XPathException {
		AtomicBooleanValue result = super.relate(atom1, atom2, context);
		if (result != null)
			result = result.negate();
		return result;
	}
}
