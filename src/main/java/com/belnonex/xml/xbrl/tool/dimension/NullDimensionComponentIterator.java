/*
 * Shared empty iterator: hasNext is always false, next returns null and rewind does nothing.
 */
package com.belnonex.xml.xbrl.tool.dimension;

public class NullDimensionComponentIterator implements DimensionComponentIterator {
  public static final DimensionComponentIterator INSTANCE = new NullDimensionComponentIterator();
  public boolean hasNext() {
    return false;
  }
  public HeaderDimensionComponent next() {
    return null;
  }
  public void rewind() {
  }
}
