/*
 * A constant expression that returns a fixed QName value as an item iterator, regardless of the
 * context item or context.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;

/** 
 * Expression only returning a given QName. 
 */
final class QNameConstantExpr
	extends ConvertibleItemIteratorExpr 
{
	private final AtomicQNameValue qnameValue;

	/**
	 * Initialise new instance.
	 */
	QNameConstantExpr( AtomicQNameValue qnameValue ) {
		this.qnameValue = qnameValue;
	}

	public ItemIterator eval( 
		final Item contextItem, 
		final ExprContext context 
	) {
		return qnameValue.toItemIterator();
	}

	public short getExprType() {
		return 40;
	}

	/**
	 * Cardinality 0 and a null child for every index mark this as a leaf with no subexpressions.
	 */
	public int getCardinality() {
		return 0;
	}

	public Expr getExpr(int i) {
		return null;
	}
}
