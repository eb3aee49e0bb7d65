/*
 * Adapts an Iterator to the Enumeration interface by passing each call straight through; a null
 * iterator is rejected at construction.
 */
package com.belnonex.xml.xbrl.xwand.util;

import java.util.Enumeration;
import java.util.Iterator;

public class Enumerator implements Enumeration {
  private Iterator iterator;

  public Enumerator(Iterator iterator) {
    if (iterator == null) throw new NullPointerException();
    this.iterator = iterator;
  }

  public boolean hasMoreElements() {
    return this.iterator.hasNext();
  }

  public Object nextElement() {
    return iterator.next();
  }
}
