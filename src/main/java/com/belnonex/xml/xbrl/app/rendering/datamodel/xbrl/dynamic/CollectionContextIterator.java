/*
 * Adapts a plain Iterator over any Collection to the ContextIterator interface, casting each
 * element to Context as it is returned.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.ContextIterator;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import java.util.Collection;
import java.util.Iterator;

public class CollectionContextIterator implements ContextIterator {

  private Iterator iterator;

  public CollectionContextIterator(Collection collection) {
    iterator = collection.iterator();
  }

  public boolean hasNext() {
    return iterator.hasNext();
  }

  public Context next() {
    // The raw Collection type lets any element through, so a non-Context element fails here with a
    // ClassCastException rather than earlier.
    return (Context) iterator.next();
  }

}
