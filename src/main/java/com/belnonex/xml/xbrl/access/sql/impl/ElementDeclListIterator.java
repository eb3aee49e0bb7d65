/*
 * Walks an ElementDeclList by index in read-only fashion, so remove is unsupported.
 */
package com.belnonex.xml.xbrl.access.sql.impl;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;

import java.util.Iterator;

public class ElementDeclListIterator implements Iterator {

  private ElementDeclList elementDecls;
  private int index;

  public ElementDeclListIterator(ElementDeclList elementDecls) {
    this.elementDecls = elementDecls;
    // Starts at -1 because next() pre-increments to 0 and hasNext compares against size()-1. An
    // empty list therefore yields nothing.
    this.index = -1;
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }

  public boolean hasNext() {
    return index < (elementDecls.size() - 1);
  }

  public Object next() {
    return elementDecls.get(++index);
  }

}
