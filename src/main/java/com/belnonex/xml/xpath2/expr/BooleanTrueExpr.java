/*
 * Leaf boolean expression that yields the shared TRUE constant and ignores both arguments; its
 * other forms come from the wrappers in ConvertibleBooleanExpr.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * Constant expression that returns TRUE whatever the context item or context.
 */
public class BooleanTrueExpr extends ConvertibleBooleanExpr {

	public short getExprType() {
		return 14;
	}

	public int getCardinality() {
		// There are no children, so getExpr below returns null for any index.
		return 0;
	}

	public Expr getExpr(int i) {
		return null;
	}

	public AtomicBooleanValue eval(Item contextItem, ExprContext context)
		throws XPathException {

		return AtomicBooleanValue.TRUE;
	}
}
