/*
 * Wraps a ContextList as a RenderingContextSet, passing contains and size straight to the list.
 * Iteration goes by index through an inner class that reads the list live.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.ContextIterator;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.RenderingContextSet;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;

public class ContextListRenderingContextSet implements RenderingContextSet {

  private ContextList contexts;
  
  public ContextListRenderingContextSet(ContextList contexts) {
    this.contexts = contexts;
  }

  public boolean contains(Context context) {
    return contexts.contains(context);
  }

  public int size() {
    return contexts.size();
  }

  public boolean isEmpty() {
    return contexts.size() == 0;
  }

  public ContextIterator getIterator() {
    return new ContextIteratorImpl();
  }
  
  private class ContextIteratorImpl implements ContextIterator {
  
    /**
     * Each iterator from getIterator keeps its own index, so several can run over the same list at
     * once. Because hasNext re-reads contexts.size(), entries appended during iteration are still
     * visited.
     */
    private int index = 0;
    
    public boolean hasNext() {
      return index < contexts.size();
    }
  
    public Context next() {
      Context context = contexts.get(index);
      index++;
      return context;
    }
    
  }
}
