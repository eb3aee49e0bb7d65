/*
 * Minimal forward-only sequence of file paths, read through hasNext and next.
 */
package com.belnonex.xml.xbrl.repository.search.util;

public interface FileIterator {
  boolean hasNext();
  String next();
}
