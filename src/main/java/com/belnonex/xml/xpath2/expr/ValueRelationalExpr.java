/*
 * Expression node for a value comparison: eval evaluates both operand expressions against the same
 * context item and passes the two iterators to its ValueRelation. A null relation result becomes
 * the shared empty iterator; otherwise the single boolean is returned as a one-item iterator.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * Value Relational Expr
 * 
 */
class ValueRelationalExpr extends ConvertibleItemIteratorExpr {
	private final ValueRelation rel;

	private final ConvertibleItemIteratorExpr expr1, expr2;

	ValueRelationalExpr(ValueRelation rel, ConvertibleItemIteratorExpr expr1,
			ConvertibleItemIteratorExpr expr2) {
		this.rel = rel;
		this.expr1 = expr1;
		this.expr2 = expr2;
	}

	public short getExprType() {
		return 38;
	}

	public int getCardinality() {
		return 2;
	}

	/**
	 * Index 0 gives the left operand and index 1 the right; any other index returns null.
	 */
	public Expr getExpr(int seq) {
		switch (seq) {
		case 0:
			return expr1;
		case 1:
			return expr2;
		}
		return null;
	}

	public ItemIterator eval(Item item, ExprContext context)
			throws XPathException {
		AtomicBooleanValue result = rel.relate(expr1.eval(item, context), expr2
				.eval(item, context), context);
		return result != null ? result.toItemIterator() : NullItemIterator
				.getInstance();
	}

	protected ValueRelation getValueRelation() {
		return rel;
	}
}
