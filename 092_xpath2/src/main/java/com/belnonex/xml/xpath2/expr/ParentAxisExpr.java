/*
 * Produces the parent axis of the context item, which holds at most one node.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * 親軸関連の式。
 * 
 */
class ParentAxisExpr
extends	ReverseAxisExpr {

	public ItemIterator eval(Item contextItem, ExprContext context)
	throws XPathException {
		// Non-node context items are reported with code 1 and their string value, and give an
		// empty sequence.
		if(!contextItem.isNode()) {
			final XPathExprException e
			= new XPathExprException(
					1,
					new String[] {
					contextItem.getStringValue()
				}, contextItem.toItemIterator(), null);
			e.report(context);
			return NullItemIterator.getInstance();
		}
		final Item parent = ((Node)contextItem).getParent();
		// A node without a parent, such as a tree root, gives an empty sequence rather than an
		// error.
		if(parent == null) {
			return NullItemIterator.getInstance();
		}
		return parent.toItemIterator();
	}

}
