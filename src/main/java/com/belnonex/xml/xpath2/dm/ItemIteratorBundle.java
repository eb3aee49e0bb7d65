/*
 * Concatenates the items of a list of item iterators, in list order; next() drains the current
 * source, then moves through the list, skipping sources that yield nothing.
 */
package com.belnonex.xml.xpath2.dm;

import java.util.List;

/**
 * A class for an item iterator of bundled sources.
 */
public class ItemIteratorBundle implements ItemIterator {
    private final List iterators;
    private ItemIterator current;
    private int index;
    private boolean exhausted;

    public ItemIteratorBundle(List iterators) {
        this.iterators = iterators;
        // Starting empty makes the first next() go straight to the loop that takes the first
        // source.
        this.current = NullItemIterator.getInstance();
        this.index = 0;
        this.exhausted = false;
    }

    public Item next() throws XPathException {
        if (exhausted) return null;

        Item item;
        if ((item = current.next()) != null)
            return item;

        for (;;) {
            if (index == iterators.size()) {
                exhausted = true;
                return null;
            }
            current = (ItemIterator) iterators.get(index++);
            if ((item = current.next()) != null)
                return item;
        }
    }
}
