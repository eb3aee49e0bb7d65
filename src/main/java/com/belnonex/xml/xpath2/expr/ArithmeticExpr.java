/*
 * Pairs an arithmetic operator with its two operand expressions. Evaluation runs both operands
 * against the same item and context, then hands the two resulting sequences to the operator's
 * calc. That method atomizes, checks and combines them.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/*

算術式。

*/

class ArithmeticExpr extends ConvertibleItemIteratorExpr
{
	private final ArithmeticOperator op;
	private final ConvertibleItemIteratorExpr expr1;
	private final ConvertibleItemIteratorExpr expr2;

	/**
	 * In the one-operand form, the second operand is the empty-sequence expression. The operator
	 * therefore receives an empty iterator as o2.
	 */
	ArithmeticExpr(ArithmeticOperator op, ConvertibleItemIteratorExpr expr)
	{
		this(op, expr, NullItemSequenceExpr.getInstance());
	}
	ArithmeticExpr(ArithmeticOperator op, ConvertibleItemIteratorExpr expr1, ConvertibleItemIteratorExpr expr2)
	{
		this.op = op;
		this.expr1 = expr1;
		this.expr2 = expr2;
	}

	public short getExprType() { return 25; }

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

	
	public ItemIterator eval(Item item, ExprContext context) throws XPathException
	{
		return op.calc(expr1.eval(item, context), expr2.eval(item, context), context);
	}

	protected ArithmeticOperator getArithmeticOperator() { return op; }

}
