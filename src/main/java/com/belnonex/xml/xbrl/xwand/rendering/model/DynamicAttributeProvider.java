/*
 * Exposes a counted, indexed set of dynamic attributes.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface DynamicAttributeProvider {
  int getAttributeCount();

  DynamicAttribute getAttribute(int index);
}
