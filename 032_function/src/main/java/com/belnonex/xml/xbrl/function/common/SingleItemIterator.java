/*
 * Yields a sequence of at most one item: the first next() returns the wrapped item, and every
 * later call returns null.
 */
package com.belnonex.xml.xbrl.function.common;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

public final class SingleItemIterator
    implements ItemIterator
{
    private Item m_item;

    public SingleItemIterator(Item item)
    {
        m_item = item;
    }

    public Item next() throws XPathException
    {
        Item item = m_item;
        m_item = null;
        return item;
    }
}
