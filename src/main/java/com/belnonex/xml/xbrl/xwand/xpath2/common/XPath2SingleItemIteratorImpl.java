/*
 * Iterates over at most one item. The first call to next returns the item given at construction
 * and every later call returns null; the first call also returns null when that item is null.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.common;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;

public final class XPath2SingleItemIteratorImpl implements SafeItemIterator
{
    private Item item;

    public XPath2SingleItemIteratorImpl(Item item)
    {
        this.item = item;
    }

    // @see com.belnonex.xml.xpath2.dm.SafeItemIterator#next()
    public Item next()
    {
        if (item == null)
        {
            return null;
        }
        Item i = item;
        item = null;
        return i;
    }
}
