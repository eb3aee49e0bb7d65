/*
 * Shared ContextIterator that is always exhausted: hasNext is false, and next returns null instead
 * of throwing.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.ContextIterator;
import com.belnonex.xml.xbrl.xwand.instance.Context;

public class EmptyContextIterator implements ContextIterator {

  public static final ContextIterator INSTANCE = new EmptyContextIterator();

  public boolean hasNext() {
    return false;
  }

  public Context next() {
    return null;
  }

}
