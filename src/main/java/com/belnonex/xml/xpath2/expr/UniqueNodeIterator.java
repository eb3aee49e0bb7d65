/*
 * Drops any item equal to the one just returned, so only adjacent repeats are removed: a,a,b,a
 * gives a,b,a.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class UniqueNodeIterator implements ItemIterator {
	private ItemIterator iter;

	private Item lastNode = null;

	UniqueNodeIterator(ItemIterator iter) {
		this.iter = iter;
	}

	public Item next() throws XPathException {
		for (;;) {
			Item item = iter.next();
			if (item == null)
				return null;
			if (!item.equals(lastNode)) {
				lastNode = item;
				return item;
			}
		}
	}
}
