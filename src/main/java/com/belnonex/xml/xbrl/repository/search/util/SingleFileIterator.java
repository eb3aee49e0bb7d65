/*
 * FileIterator over exactly one path: next returns it once and clears it, after which next throws;
 * a null path gives an empty sequence.
 */
package com.belnonex.xml.xbrl.repository.search.util;

import java.util.NoSuchElementException;

public class SingleFileIterator implements FileIterator {
  private String path;

  public SingleFileIterator(String path) {
    this.path = path;
  }

  public boolean hasNext() {
    return (path != null);
  }

  public String next() {
    if (path == null) {
      throw new NoSuchElementException();
    }
    String result = path;
    path = null;
    return result;
  }
}
