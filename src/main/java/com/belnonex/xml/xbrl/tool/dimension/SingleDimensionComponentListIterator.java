/*
 * Adapts a component iterator to the list form by appending one component per next call.
 */
package com.belnonex.xml.xbrl.tool.dimension;

import java.util.ArrayList;
import java.util.List;

public class SingleDimensionComponentListIterator implements DimensionComponentListIterator {
  private DimensionComponentIterator it;
  public SingleDimensionComponentListIterator(final DimensionComponentIterator it) {
    this.it = it;
  }
  public List next(final List nextList) {
    final List list;
    if (nextList == null) {
      list = new ArrayList(2);
    } else {
      list = nextList;
    }
    // The given list is not cleared, so a reused list keeps its earlier entries and grows by one
    // on each call.
    list.add(it.next());
    return list;
  }
  public boolean hasNext() {
    return it.hasNext();
  }
  public void rewind() {
    it.rewind();
  }
}
