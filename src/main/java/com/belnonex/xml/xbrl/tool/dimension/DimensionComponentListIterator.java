/*
 * Iterates over rows of dimension components, each next call adding to or creating a list.
 */
package com.belnonex.xml.xbrl.tool.dimension;

import java.util.List;

public interface DimensionComponentListIterator {
  public boolean hasNext();
  public List next(List nextList);
  public void rewind();
}
