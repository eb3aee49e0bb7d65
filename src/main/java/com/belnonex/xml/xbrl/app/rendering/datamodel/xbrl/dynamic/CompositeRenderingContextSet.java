/*
 * Presents the intersection of two RenderingContextSets. A context is a member only when both sets
 * contain it. Iteration walks the first set lazily and skips each context the second set does not
 * contain. size() has no shortcut: it counts by running a full filtered iteration, which is one
 * pass over s1 plus one contains call on s2 for each of its elements.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.ContextIterator;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.RenderingContextSet;
import com.belnonex.xml.xbrl.xwand.instance.Context;

public class CompositeRenderingContextSet implements RenderingContextSet {

  private RenderingContextSet s1;
  private RenderingContextSet s2;
  
  public CompositeRenderingContextSet(RenderingContextSet s1, RenderingContextSet s2) {
    this.s1 = s1;
    this.s2 = s2;
  }

  public boolean contains(Context context) {
    return s1.contains(context) && s2.contains(context);
  }

  public int size() {
    int count = 0;
    ContextIterator it = getIterator();
    while (it.hasNext()) {
      it.next();
      count++;
    }
    return count;
  }

  public boolean isEmpty() {
    return s1.isEmpty() || s2.isEmpty();
  }

  public ContextIterator getIterator() {
    return new ContextIteratorImpl();
  }
  
  private class ContextIteratorImpl implements ContextIterator {

    ContextIterator iterator;
    Context next;
    
    ContextIteratorImpl() {
      iterator = s1.getIterator();      
    }
    
    public boolean hasNext() {
      if (next == null)
        prepareNext();
      return next != null;
    }

    public Context next() {
      if (next == null)
        prepareNext();
      Context n = next;
      // Clearing the buffered context makes the following call fetch a fresh one, while hasNext
      // alone never advances past a buffered element.
      next = null;
      return n;
    }

    /**
     * Scans forward in s1 until a context that s2 contains is found. On exhaustion next is left
     * null, so hasNext turns false and next() returns null instead of throwing.
     */
    private void prepareNext() {
      while (iterator.hasNext()) {
        next = iterator.next();
        if (s2.contains(next))
          return;
      }
      next = null;
    }
  }
}
