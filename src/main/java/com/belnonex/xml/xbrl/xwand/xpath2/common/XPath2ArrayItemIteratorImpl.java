/*
 * Walks an item array once and stops at its end or at the first null element; from then on it
 * drops the array, so later calls return null at once and the array can be collected.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.common;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;

public final class XPath2ArrayItemIteratorImpl implements SafeItemIterator {

  public XPath2ArrayItemIteratorImpl(Item[] items) {
    if (items == null) {
      throw new NullPointerException();
    }
    this.items = items;
    this.index = 0;
  }

  public Item next() {
    if (this.items == null) {
      return null;
    }
    else {
      Item next = (this.index < this.items.length) ? this.items[this.index++] : null;
      if (next == null) {
        this.items = null; // release the array for gc
      }
      return next;
    }
  }

  private Item[] items;
  private int index;
}
