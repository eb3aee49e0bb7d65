/*
 * Read-only ordered view of components, used for both related and contained components.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface ComponentList {
  boolean contains(Component component);

  Component get(int index);

  int size();

  int indexOf(Component component);
}
