package com.belnonex.xml.xpath2.dm;

import java.util.ArrayList;

/**
 * An item iterator that buffers the items of a source item iterator
 * so that it can be cloned.
 * <p>
 * The method <code>makeClone()</code> returns another
 * <code>CloneableItemIterator</code> whose first, say <i>i</i>-th, item
 * is the same as that of this iterator.  Further calls by
 * <code>next()</code> on the cloned iterator return a sequence of items
 * starting from the <i>i</i>-th item.
 * </p>
 */
public class CloneableItemIterator implements ItemIterator {
    /**
     * Shared empty iterator, returned for exhausted clones and for NullItemIterator input.
     */
    private static final CloneableItemIterator EMPTY =
            new CloneableItemIterator(NullItemIterator.getInstance());

    static {
        try {
            // Binding at class load fixes its buffer length at 0 before any clone is made from it.
            EMPTY.bind();
        } catch (XPathException ex) {
            // do nothing.
        }
    }

    /**
     * Buffer shared by an iterator and all its clones. The first get drains the whole source into
     * the array, then drops the source; length -1 means not yet read.
     */
    private static class ItemList {
        static Item [] NO_ITEMS = new Item[0];

        ItemIterator source;
        Item [] array = null;
        int length = -1;

        ItemList(ItemIterator items) {
            source = items;
        }

        public Item get(int i) throws XPathException {
            if (length == -1) {
                // The first item is kept apart so that empty and one-item sources allocate no
                // ArrayList.
                Item item0 = null;
                ArrayList items = null;
                Item item;
                while((item = source.next()) != null) {
                    if (item0 == null)
                        item0 = item;
                    else {
                        if (items == null) {
                            items = new ArrayList();
                            items.add(item0);
                        }
                        items.add(item);
                    }
                }
                if (item0 == null) {
                    length = 0;
                    array = NO_ITEMS;
                } else if (items == null) {
                    length = 1;
                    array = new Item[] { item0 };
                } else {
                    length = items.size();
                    array = new Item[length];
                    items.toArray(array);
                }
                // After a full drain the source is never read again.
                source = null;
            }

            // Indexes past the end give null, the end-of-sequence marker.
            return i < length? array[i] : null;
        }
    }

    private final ItemList items;
    private int position;

    /**
     * Returns a copy of this <code>CloneableItemIterator</code>
     * @return a copy of this <code>CloneableItemIterator</code>
     */
    public CloneableItemIterator makeClone() {
        int length = items.length;
        // While the length is unknown a clone must share the pending buffer. Once this iterator is
        // past the end, the shared EMPTY is returned instead.
        if (length == -1 || position < length)
            return new CloneableItemIterator(items, position);
        else
            return EMPTY;
    }

   /**
     * Constructs an item iterator whose <code>next()</code> method
     * returns items starting from the first item of
     * <code>iterator</code>.
     * @param iterator to be produced
     */
    public CloneableItemIterator(ItemIterator iterator) {
        this.items = new ItemList(iterator);
        this.position = 0;
    }

    private CloneableItemIterator(ItemList items, int position) {
        this.items = items;
        this.position = position;
    }

    /**
     * Returns an instance of <code>CloneableItemIterator</code> constructed
     * from a given <code>ItemIterator</code>.  If <code>iterator</code> is
     * an instance of <code>CloneableItemIterator</code>, then returns
     * it directly.
     * @param iterator that may be returned directly
     * @return a <code>CloneableItemIterator</code>
     */
    public static CloneableItemIterator ensureCloneable(ItemIterator iterator) {
        if (iterator instanceof CloneableItemIterator)
            return (CloneableItemIterator) iterator;
        else if (iterator == NullItemIterator.getInstance())
            return EMPTY;
        else
            return new CloneableItemIterator(iterator);
    }

    /**
     * Returns the next item in this iterator, otherwise
     * <code>null</code> when the iterator has exhausted its items.
     * @return the next item in this iterator resulting from the source
     *     item iterator
     * @throws XPathException if the source throws an XPath
     *     exception
     */
    public Item next() throws XPathException {
        // The position advances only on a real item, so repeated calls at the end keep returning
        // null.
        Item item = items.get(position);
        if (item != null)
            position++;

        return item;
    }

    /**
     * Reads all items to the last item of the source.
     * @throws XPathException if an error occurs while reading the last
     *     item over the source
     */
    public void bind() throws XPathException {
        // Reading index 0 forces the whole source to be drained.
        items.get(0);
    }

    /**
     * Returns the length (also known as size) of this item iterator.
     * @return length (also known as size) of this item iterator
     * @throws XPathException if this operation fails to read the source
     *      item iterator to its end
     */
    public int getLength() throws XPathException {
        bind();
        return items.length;
    }
}
