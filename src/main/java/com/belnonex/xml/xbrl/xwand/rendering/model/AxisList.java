/*
 * Read-only ordered view of axes that offers a membership test, access by position and lookup of
 * an axis's position.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface AxisList {
  boolean contains(Axis axis);

  Axis get(int i);

  int size();

  int indexOf(Axis axis);
}
