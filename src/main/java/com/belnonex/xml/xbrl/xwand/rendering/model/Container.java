/*
 * A component that holds other components along with the axes used to lay them out.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface Container extends Component {
  ComponentList getContainedComponents();
  AxisList getAxes();
}
