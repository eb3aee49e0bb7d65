/*
 * Holds a set of axes that can be reached by position or by an extended reference string;
 * getExtendedRef returns the reference at the same index that getAxis uses.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface AxisBag extends RenderingResource {
  int getAxisCount();
  Axis getAxis(int index);

  String getExtendedRef(int index);

  Axis getAxisByExtendRef(String extendRef);
}
