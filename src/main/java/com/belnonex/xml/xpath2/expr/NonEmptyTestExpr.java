/*
 * A boolean test that evaluates the wrapped CastExpr only to see whether it succeeds, discarding
 * the cast result. It returns TRUE when the cast completes and FALSE when it throws
 * XPathExprException with code 9. Other codes are rethrown, and the cast is the only child, at
 * index 0.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * NonEmptyTestExpr related class.
 */

class NonEmptyTestExpr extends ConvertibleBooleanExpr {
	public short getExprType() {
		return 16;
	}

	private final CastExpr operand;

	public NonEmptyTestExpr(CastExpr operand) {
		this.operand = operand;
	}

	public int getCardinality() {
		return 1;
	}

	public Expr getExpr(int i) {
		switch (i) {
			case 0 :
				return operand;
			default :
				return null;
		}
	}

	public AtomicBooleanValue eval(Item item,ExprContext c)
		throws XPathException {
		try {
			operand.eval(item,c);
		
		} catch (XPathExprException e) {
			if (e.getCode() == 9) {
				return AtomicBooleanValue.FALSE;
			}
			// Errors other than code 9 are not turned into false; they reach the caller.
			throw e;
		}
		return AtomicBooleanValue.TRUE;
	}
}
