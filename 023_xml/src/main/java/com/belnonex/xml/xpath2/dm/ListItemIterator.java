/*
 * Returns a list's items in order and null at the end; the size is fixed at construction, so items
 * appended later are not visited.
 */
package com.belnonex.xml.xpath2.dm;

import java.util.List;

public class ListItemIterator implements SafeItemIterator {
    private final List items;
    private int index;
    private final int size;

    public ListItemIterator(List items) {
        this.items = items;
        index = 0;
        size = this.items.size();
    }

    public Item next() {
        return index < size? (Item)items.get(index++): null;
    }
}
