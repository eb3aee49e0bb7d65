/*
 * Iterates either an array or a list, whichever the constructor was given, and returns null when
 * the index passes the end. It keeps its source, so a null element yields null but the next call
 * goes on. The list size is read on each call, so elements added before the end are still
 * returned.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.common;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;

import java.util.List;

public final class XPath2ItemIteratorImpl implements SafeItemIterator {

  public XPath2ItemIteratorImpl(Item[] items) {
    if (items == null) {
      throw new NullPointerException();
    }
    this.items = items;
    this.list = null;
    this.index = 0;
  }

  public XPath2ItemIteratorImpl(List list) {
    if (list == null) {
      throw new NullPointerException();
    }
    this.items = null;
    this.list = list;
    this.index = 0;
  }

  public Item next() {
    if (this.items != null) {
      return (this.index < this.items.length) ? this.items[this.index++] : null;
    }
    else {
      return (this.index < this.list.size()) ? (Item)this.list.get(this.index++) : null;
    }
  }

  private Item[] items;
  private List list;
  private int index;
}
