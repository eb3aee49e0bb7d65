/*
 * A value built from a list of axes, a main content singleton and a separate connective content
 * singleton.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface AxisValue extends Value {
  AxisList getAxes();

  Singleton getContent();

  Singleton getConnectiveContent();
}
