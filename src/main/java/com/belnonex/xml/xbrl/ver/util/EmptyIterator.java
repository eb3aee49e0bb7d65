/*
 * An iterator that never yields: hasNext is always false, next throws NoSuchElementException and
 * remove throws IllegalStateException.
 */
package com.belnonex.xml.xbrl.ver.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * 要素を持たないIteratorです。<br/>
 */
public final class EmptyIterator<T> implements Iterator<T> {

  public boolean hasNext() {
    return false;
  }

  public T next() {
    throw new NoSuchElementException();
  }

  public void remove() {
    throw new IllegalStateException();
  }
}
