/*
 * A sequence type of variety 2. Its atomize accepts only a node whose type is Node.COMMENT and
 * returns that item's own iterator. Any other item throws XPathExprException code 12 directly
 * instead of reporting it.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * NamespaceNodeSequenceType related class.
 */

final class NamespaceNodeSequenceType extends SequenceType {
	public short getSequenceTypeVariety() {
		return 2;
	}

	ItemIterator atomize(Item item,ExprContext c)
		throws XPathException {
		if (!item.isNode() || ((Node) item).getType() != Node.COMMENT) {
			throw new XPathExprException(
				12,
				(String[]) null,
				item.toItemIterator(),
				null);
		}
		return item.toItemIterator();
	}


}
