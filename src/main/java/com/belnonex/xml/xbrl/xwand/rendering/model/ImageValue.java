/*
 * An image value whose source comes from a singleton, with alt text, width and height kept as
 * strings.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface ImageValue extends Value {
  Singleton getSingleton();
  String getAlt();
  String getWidth();
  String getHeight();
}
