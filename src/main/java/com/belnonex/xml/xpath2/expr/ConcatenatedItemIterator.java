/*
 * Yields every item of the first iterator, then every item of the second, treating a null iterator
 * as empty. The constructor reads one item ahead from each source, so both are advanced before the
 * first call. Any error during that read is stored and thrown on every call to next().
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * An <code>ItemIterator</code> which returns the items of the first
 * <code>ItemIterator</code> followed by those of the second.
 */
public class ConcatenatedItemIterator implements ItemIterator {
    private final ItemIterator first, second;
    private Item firstItem, secondItem;
    private XPathException error = null;
    
    public ConcatenatedItemIterator(ItemIterator first, ItemIterator second) {
        this.first = first;
        this.second = second;
        try {
            // If the first read throws, the second source is not read, and both look-ahead items
            // stay null.
            this.firstItem = first != null ? first.next() : null;
            this.secondItem = second != null ? second.next() : null;
        } catch (XPathException e) {
            error = e;
        }
    }

    public Item next() throws XPathException {
        if (error != null) throw error;
        if (firstItem != null) {
            Item ret = firstItem;
            // The look-ahead is refilled after each item; once it is null, calls fall through to
            // the second source, and first is never read again.
            firstItem = first.next();
            return ret;
        } else if (secondItem != null) {
            Item ret = secondItem;
            secondItem = second.next();
            return ret;
        } else {
            return null;
        }
    }
}
