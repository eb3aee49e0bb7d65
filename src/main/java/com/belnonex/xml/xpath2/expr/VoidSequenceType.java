/*
 * A SequenceType whose atomize does no atomizing: it returns the item's own iterator unchanged.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

final class VoidSequenceType extends SequenceType {
	VoidSequenceType() {
		super((short) 0);
	}

	public short getSequenceTypeVariety() {
		return 13;
	}

	ItemIterator atomize(Item item, ExprContext context) throws XPathException {
		return item.toItemIterator();
	}
}
