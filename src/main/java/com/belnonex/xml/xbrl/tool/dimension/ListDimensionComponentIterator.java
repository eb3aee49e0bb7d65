/*
 * Walks a list of structured components by index; a null list behaves as empty.
 */
package com.belnonex.xml.xbrl.tool.dimension;

import java.util.List;

public class ListDimensionComponentIterator implements DimensionComponentIterator {
  private List dimensionComponents;
  private int index = 0;
  public ListDimensionComponentIterator(final List dimensionComponents) {
    this.dimensionComponents = dimensionComponents;
  }
  public boolean hasNext() {
    return dimensionComponents != null && index < dimensionComponents.size();
  }
  public HeaderDimensionComponent next() {
    // Elements must be StructuredDimensionComponent instances because of the cast, and calling
    // past the end throws.
    return (StructuredDimensionComponent)dimensionComponents.get(index++);
  }
  public void rewind() {
    index = 0;
  }
}
