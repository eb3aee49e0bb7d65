/*
 * Iterates over header dimension components, with rewind restarting from the first.
 */
package com.belnonex.xml.xbrl.tool.dimension;

public interface DimensionComponentIterator {
  public boolean hasNext();
  public HeaderDimensionComponent next();
  public void rewind();
}
