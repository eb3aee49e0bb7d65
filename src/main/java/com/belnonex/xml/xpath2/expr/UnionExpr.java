package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

///
/// Represents "|" operator of XPath.
///
/// <p>
/// Both operand sequences are sorted in document order before they are
/// merged into the result sequence.
///
class UnionExpr extends ConvertibleItemIteratorExpr {
	private final ConvertibleItemIteratorExpr expr1;
	private final ConvertibleItemIteratorExpr expr2;

	/**
	 * Both operands are evaluated against the same input item. Each is read in full for sorting
	 * before any merged item is produced.
	 */
	UnionExpr(ConvertibleItemIteratorExpr cExpr1, ConvertibleItemIteratorExpr cExpr2) {
		expr1 = cExpr1;
		expr2 = cExpr2;
	}

	@Override
	public short getExprType() {
		return 47;
	}

	@Override
	public int getCardinality() {
		return 2;
	}

	@Override
	public Expr getExpr(int index) {
		switch (index) {
		case 0:
			return expr1;
		case 1:
			return expr2;
		default:
			return null;
		}
	}

	@Override
	public ItemIterator eval(Item inputItem, ExprContext ctx) throws XPathException {
		// intermediate results of the operands
		// may not be in document order, so for the two operands
		// we need to output sorted sequence.
		// Of course, THE TWO COURSES OF THE OPERAND BOTH MUST BE SORTED.
		ItemIterator result1 = NodeListSorter.sort(new NodeIterator(expr1.eval(inputItem, ctx), ctx), new NodeOrderComparator()); 
		ItemIterator result2 = NodeListSorter.sort(new NodeIterator(expr2.eval(inputItem, ctx), ctx), new NodeOrderComparator()); 
		// UnionNodeIterator gets two inputs that are already in document order. Dropping either
		// sort above would break that condition.
		return new UnionNodeIterator(new NodeIterator(result1, ctx), new NodeIterator(result2, ctx));
	}
}
