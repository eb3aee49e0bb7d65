/*
 * Makes an item sequence replayable. On first access the source iterator is read to the end into a
 * shared ItemList, and each clone shares that list while keeping its own position. A count of -1
 * marks a list that has not been read yet; bind, getLength and the first next each trigger the
 * read. EMPTY is a bound, zero-length instance used for exhausted or null sources.
 */
package com.belnonex.xml.xpath2.dm;

import java.util.ArrayList;

public class CloneableItemIterator implements ItemIterator {
    private final ItemList items;
    private int position;   // running index

    private static final CloneableItemIterator EMPTY = new CloneableItemIterator(NullItemIterator.getInstance());
    static {
        try {
            // Binding in the static initializer reads EMPTY's list up front, so its count is 0 and
            // makeClone on it returns EMPTY; any exception from the empty source is ignored.
            EMPTY.bind();
        } catch(XPathException e){}
    }

    public CloneableItemIterator makeClone() {
        int count = items.count;
        // A clone made past the end of a list that has been read is EMPTY; before the read, a
        // clone shares the unread list and copies the position.
        if(count != -1 && position >= count)
            return EMPTY;
        return new CloneableItemIterator(items, position);
    }

    public CloneableItemIterator(ItemIterator source) {
        items = new ItemList(source);
        position = 0;
    }

    private CloneableItemIterator(ItemList items, int pos) {
        this.items = items;
        position = pos;
    }

    public static CloneableItemIterator ensureCloneable(ItemIterator iter) {
        if(iter instanceof CloneableItemIterator)
            return (CloneableItemIterator)iter;
        if(iter == NullItemIterator.getInstance())
            return EMPTY; // DO NOT force the iterator
        return new CloneableItemIterator(iter);
    }

    public Item next() throws XPathException {
        Item item = items.itemAt(position);
        // Position advances only on a real item, so calls after the end keep returning null.
        if(item != null)
            ++position;
        return item;
    }

    public void bind() throws XPathException {
        items.itemAt(0); // causes original to be realized
    }

    public int getLength() throws XPathException {
        bind();
        return items.count;
    }

    private static class ItemList {
        static Item[] EMPTY_ITEMS = new Item[0];

        ItemIterator source;
        Item[] array = null;
        int count = -1;

        ItemList(ItemIterator source) {
            this.source = source;
        }

        public Item itemAt(int pos) throws XPathException {
            if(count == -1) {
                // realize and store the iterator.
                Item firstItem = null;
                ArrayList moreItems = null;  // lazily allocated
                Item item;
                while((item = source.next()) != null) {
                    // The ArrayList is allocated only when a second item arrives, so a one-item
                    // sequence is stored without it.
                    if(firstItem == null) {
                        firstItem = item;
                    } else {
                        if(moreItems == null) {
                            moreItems = new ArrayList();
                            moreItems.add(firstItem);
                        }
                        moreItems.add(item);
                    }
                }
                if(firstItem == null) {
                    count = 0;
                    array = EMPTY_ITEMS;
                } else if(moreItems == null) {
                    count = 1;
                    array = new Item[]{firstItem};
                } else {
                    count = moreItems.size();
                    array = new Item[count];
                    moreItems.toArray(array);
                }
                // Dropping the source after the read ensures later calls never touch it again.
                source = null;
            }
            return (pos < count? array[pos]: null);
        }
    }
}
