/*
 * Walks a ContextList by position from index 0 upward, returning one context per next() call.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.ContextIterator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;

public class ContextListContextIterator implements ContextIterator {

  private ContextList contextList;
  private int index = 0;
  
  public ContextListContextIterator(ContextList contextList) {
    this.contextList = contextList;
  }
  
  public boolean hasNext() {
    return index < contextList.size();
  }

  public Context next() {
    // There is no bounds check here, so a call after hasNext() is false passes an index equal to
    // size() to ContextList.get.
    return contextList.get(index++);
  }
  
}
