package com.belnonex.xml.xpath2.dm;

/**
 * A class for item iterator constructed from one item.
 */
public final class SingleItemIterator implements SafeItemIterator {

    private Item item;

    /**
     * Construct an item iterator with one item to be produced.
     * @param item to be the only item produced from this iterator.
     */
    public SingleItemIterator(Item item) {
        this.item = item;
    }

    public Item next() {
        if (item == null)
            return null;

        Item item = this.item;
        // Cleared on the first call so the item is produced once; a null item makes an empty
        // iterator.
        this.item = null;

        return item;
    }
}
