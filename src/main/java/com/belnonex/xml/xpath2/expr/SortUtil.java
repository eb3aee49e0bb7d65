/*
 * Reads every item from an iterator into a growing array. It sorts the filled part with the given
 * comparator using MergeSort, and returns an iterator over the sorted items.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.util.Comparator;
import com.belnonex.xml.xpath2.util.ItemIteratorUtils;
import com.belnonex.xml.xpath2.util.MergeSort;

// sort function
class SortUtil {
  private SortUtil() {
  }

  public static ItemIterator sort(ItemIterator operand, Comparator comparator)
    throws XPathException 
  {
    int size = 10;
    Item[] array = new Item[size];
    int i = 0;
    while (true) {
      Item item = operand.next();
      if (item == null) break;
      // Doubling keeps copying cheap. For example, the 11th item grows the array from 10 slots to
      // 20.
      if (i == size) {
        Item[] newArray = new Item[size *= 2];
        System.arraycopy(array, 0, newArray, 0, array.length);
        array = newArray;
      }
      array[i++] = item;
    }
    // Only the first i slots are sorted and returned. The unused null slots past them are left
    // out.
    MergeSort.sort(comparator, array, 0, i);
    return ItemIteratorUtils.createItemIterator(array, 0, i);
  }
}
