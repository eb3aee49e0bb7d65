/*
 * Walks a ContextList by index in read-only fashion, so remove is unsupported.
 */
package com.belnonex.xml.xbrl.access.sql.impl;

import com.belnonex.xml.xbrl.xwand.instance.ContextList;

import java.util.Iterator;

public class ContextListIterator implements Iterator {

  private ContextList contexts;
  private int index;

  public ContextListIterator(ContextList contexts) {
    this.contexts = contexts;
    // The -1 start pairs with the pre-increment in next() and the size()-1 test in hasNext, so an
    // empty list ends at once.
    this.index = -1;
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }

  public boolean hasNext() {
    return index < (contexts.size() - 1);
  }

  public Object next() {
    return contexts.get(++index);
  }

}
