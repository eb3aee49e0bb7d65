/*
 * Walks a list once, reading its size on each call, and stops at the end or at the first null
 * element; it then drops the list, so later calls return null at once.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.common;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;

import java.util.List;

public final class XPath2ListItemIteratorImpl implements SafeItemIterator {

  public XPath2ListItemIteratorImpl(List list) {
    if (list == null) {
      throw new NullPointerException();
    }
    this.list = list;
    this.index = 0;
  }

  public Item next() {
    if (this.list == null) {
      return null;
    }
    else {
      Item next = (this.index < this.list.size()) ? (Item)this.list.get(this.index++) : null;
      if (next == null) {
        this.list = null; // release the list for gc
      }
      return next;
    }
  }

  private List list;
  private int index;
}
