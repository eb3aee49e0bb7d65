/*
 * Returns one given item ahead of a wrapped iterator's items, then delegates every later call to
 * that iterator.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * An item iterator which uses an iterator for everything except for the prefix item.
 *
 */
final class PrefixedItemIterator implements ItemIterator {
    private Item m_prefixItem;
    private final ItemIterator m_itemIterator;

    public PrefixedItemIterator(Item prefixItem, ItemIterator ii) {
        m_prefixItem = prefixItem;
        m_itemIterator = ii;
    }

    public Item next() throws XPathException {
        // A null prefix makes the wrapper behave exactly like the inner iterator; otherwise the
        // prefix is cleared on first use so it is never repeated.
        if (m_prefixItem != null) {
            Item tmp = m_prefixItem;
            m_prefixItem = null;
            return tmp;
        }
        else return m_itemIterator.next();
    }
}
