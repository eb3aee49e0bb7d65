/*
 * Returns the given item on the first call to next and null on every call after that. A null item
 * therefore gives an empty iteration.
 */
package com.belnonex.xml.xbrl.function.common;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * 引数で与えられたItemを返す Iterator
 * 
 */
public final class SingleItemIterator implements ItemIterator {
    private Item item;

    public SingleItemIterator(final Item item) {
        this.item = item;
    }

    public Item next() throws XPathException {
        final Item ret = this.item;
        this.item = null;
        return ret;
    }
}
