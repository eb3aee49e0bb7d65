/*
 * Reads every item from an iterator into an array, sorts the items with MergeSort using the given
 * Comparator, and returns an iterator over the sorted items.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.util.Comparator;
import com.belnonex.xml.xpath2.util.ItemIteratorUtils;
import com.belnonex.xml.xpath2.util.MergeSort;

class NodeListSorter {

    private NodeListSorter() {
    }

    public static ItemIterator sort(ItemIterator iter, Comparator comparator)
            throws XPathException {
        Item[] items = new Item[10];
        int count = 0;
        Item item;
        while ((item = iter.next()) != null) {
            // The array starts at 10 slots and doubles when full: the 11th item grows it to 20 and
            // the 21st to 40.
            if (count == items.length) {
                Item[] source = items;
                items = new Item[source.length * 2];
                System.arraycopy(source, 0, items, 0, source.length);
            }
            items[count++] = item;
        }
        // Only the first count slots are sorted and returned. With no input, count is 0 and both
        // ranges are empty.
        MergeSort.sort(comparator, items, 0, count);
        return ItemIteratorUtils.createItemIterator(items, 0, count);
    }

}
