package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.ContextIterator;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.RenderingContextSet;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import java.util.Set;

/**
 * Exposes one Set of contexts as a RenderingContextSet. The set is read at call time, so later
 * changes to it show through.
 */
public class SingleSetRenderingContextSet implements RenderingContextSet {

  private Set contexts;

  public SingleSetRenderingContextSet(Set contexts) {
    this.contexts = contexts;
  }

  public boolean contains(Context context) {
    return contexts.contains(context);
  }

  public int size() {
    return contexts.size();
  }

  public boolean isEmpty() {
    return contexts.isEmpty();
  }

  public ContextIterator getIterator() {
    return new CollectionContextIterator(contexts);
  }
}
