/*
 * Evaluates a conditional logical "and" over two operands that convert to booleans. Java's &&
 * short-circuits, so the second operand is evaluated only when the first one is true. As a result,
 * errors raised by the second operand never surface when the first one is false.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;

/*

条件論理積。

*/

class AndExpr extends ConvertibleBooleanExpr
{
	private final ConvertibleBooleanExpr expr1;
	private final ConvertibleBooleanExpr expr2;

	AndExpr(ConvertibleBooleanExpr expr1, ConvertibleBooleanExpr expr2)
	{
		this.expr1 = expr1;
		this.expr2 = expr2;
	}

	public short getExprType() { return 12; }

	/**
	 * There are two child expressions, reached through getExpr with index 0 and 1; any other index
	 * gives null.
	 */
	public int getCardinality() { return 2; }

	public Expr getExpr(int i)
	{
		switch(i) {
			case 0:
				return expr1;
			case 1:
				return expr2;
			default:
				return null;
		}
	}


	public AtomicBooleanValue eval(Item item, ExprContext context) throws XPathException
	{
		return 
			AtomicBooleanValue.valueOf(
				expr1.eval(item, context).booleanValue() && 
				expr2.eval(item, context).booleanValue()
			);
	}
}
