package com.belnonex.xml.xpath2.dm;

import java.util.List;

/**
 * A class for item iterator constructed from a list of items.
 */
public class ListItemIterator implements SafeItemIterator {

    private final List items;
    private int index;
    private final int size;

    /**
     * Construct an item iterator produces items sequentially from
     * the first to the last items.
     * @param items <code>List</code> of <code>Item</code> to be produced
     *     sequentially
     */
    public ListItemIterator(List items) {
        this.items = items;
        this.index = 0;
        // The size is captured here; items appended to the list later are never produced.
        this.size = this.items.size();
    }

    /**
     * Returns the item at index, <code>index + 1</code> at the next call,
     * in <code>items</code>, or <code>null</code> if the index exceeds
     * the bound of <code>items</code>.
     * @return the <code>index</code>-th item in <code>items</code>
     */
    public Item next() {
        // The index advances only while items remain, so calls after the end keep returning null.
        return index < size? (Item) items.get(index++) : null;
    }
}
