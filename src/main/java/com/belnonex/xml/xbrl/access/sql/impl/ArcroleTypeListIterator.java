/*
 * Walks an ArcroleTypeList by index in read-only fashion, so remove is unsupported.
 */
package com.belnonex.xml.xbrl.access.sql.impl;

import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;

import java.util.Iterator;

public class ArcroleTypeListIterator implements Iterator {

  private ArcroleTypeList arcroleTypes;
  private int index;

  public ArcroleTypeListIterator(ArcroleTypeList arcroleTypes) {
    this.arcroleTypes = arcroleTypes;
    // Starts at -1 because next() pre-increments to 0 and hasNext compares against size()-1. An
    // empty list therefore yields nothing.
    this.index = -1;
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }

  public boolean hasNext() {
    return index < (arcroleTypes.size() - 1);
  }

  public Object next() {
    return arcroleTypes.get(++index);
  }

}
