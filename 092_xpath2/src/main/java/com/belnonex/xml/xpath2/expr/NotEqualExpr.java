/*
 * Implements ne as the negation of the inherited equality relation.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * 「等しくない」式。
 * 
 */
final class NotEqualExpr
extends ValueRelationEquals {

	NotEqualExpr() {
		super("ne");
	}

	public AtomicBooleanValue relate(
			AtomicValue left, AtomicValue right, ExprContext context)
	throws XPathException {
		final AtomicBooleanValue result
		= super.relate(left, right, context);
		// A null from the equality check is passed on as null, so only a definite true or false is
		// inverted.
		if(result != null)
			return result.negate();
		return (AtomicBooleanValue)null;
	}

}
