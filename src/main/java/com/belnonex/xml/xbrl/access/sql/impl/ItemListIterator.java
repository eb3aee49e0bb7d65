/*
 * Walks an InstanceElementList by position, reading its size on each hasNext call, and does not
 * support removal.
 */
package com.belnonex.xml.xbrl.access.sql.impl;

import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;

import java.util.Iterator;

public class ItemListIterator implements Iterator {
    private InstanceElementList items;
    private int index;

    public ItemListIterator(InstanceElementList items) {
        this.items = items;
        // Starts at -1 so that the first next() pre-increments to 0. With 3 items, hasNext is true
        // at index -1, 0 and 1, and false at 2.
        index = -1;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

    public boolean hasNext() {
        return index < items.size() - 1;
    }

    public Object next() {
        // The index is not checked here; calling next() past the end passes an out-of-range index
        // to get.
        return items.get(++index);
    }
}
