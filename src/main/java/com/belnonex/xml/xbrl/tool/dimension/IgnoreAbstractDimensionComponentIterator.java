/*
 * Wraps another iterator and skips every abstract component, reading one element ahead so that
 * hasNext can answer.
 */
package com.belnonex.xml.xbrl.tool.dimension;

public class IgnoreAbstractDimensionComponentIterator implements DimensionComponentIterator {
  DimensionComponentIterator it;
  /**
   * Holds the look-ahead element; null means none is buffered, so repeated hasNext calls do not
   * consume extra elements.
   */
  HeaderDimensionComponent next;

  public IgnoreAbstractDimensionComponentIterator(final DimensionComponentIterator it) {
    this.it = it;
  }
  public boolean hasNext() {
    prepareNext();
    return next != null;
  }
  public HeaderDimensionComponent next() {
    prepareNext();
    final HeaderDimensionComponent result=next;
    // Clearing the buffer makes the following call fetch a fresh element.
    next=null;
    return result;
  }
  private void prepareNext() {
    if(next!=null) {
      return;
    }
    if(it==null) {
      return;
    }
    while(it.hasNext()) {
      next=it.next();
      if(!next.isAbstract()) {
        return;
      }
    }
    // only abstract components were left
    next=null;
  }
  public void rewind() {
    next=null;
    if(it!=null) {
      it.rewind();
    }
  }
}
