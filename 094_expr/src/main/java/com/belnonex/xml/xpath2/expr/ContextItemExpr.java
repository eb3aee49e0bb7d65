/*
 * For a node item, the result is a FollowingNodeIterator started at that node. Any other item is
 * reported with error code 1, carrying its string value and the item itself, and the result is the
 * empty iterator if reporting returns.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * ContextItemExpr related class.
 */
class ContextItemExpr extends BaseStepExpr {

	public short getExprType() {
		return 9;
	}


	/** Evaluate the expression */
	public ItemIterator eval(
		Item node,
		ExprContext c)
		throws XPathException {
		if (node.isNode()) {
			return new FollowingNodeIterator((Node)node);
		}
		(new XPathExprException(
			1,
			new String[] { node.getStringValue()},
			node.toItemIterator(),
			null))
			.report(c);
		return NullItemIterator.getInstance();
	}
}
