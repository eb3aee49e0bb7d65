/*
 * Describes a renderable component; its type code tells callers which concrete interface to
 * expect, and it can list related components.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface Component extends Construct, BaseAttrs {
  /**
   * Codes 0 to 5 form one range, and 100 and 101 form a separate range whose names match Container
   * and ComponentTable, so any switch on getComponentType must cover both ranges.
   */
  short COMPONENT_TYPE_TITLE = 0;
  short COMPONENT_TYPE_PARAGRAPH = 1;
  short COMPONENT_TYPE_LIST = 2;
  short COMPONENT_TYPE_TABLE2D = 3;
  short COMPONENT_TYPE_TABLE1D = 4;
  short COMPONENT_TYPE_FIXED_TABLE = 5;

  short COMPONENT_TYPE_CONTAINER = 100;
  short COMPONENT_TYPE_COMPONENT_TABLE = 101;

  short getComponentType();

  ComponentList getRelatedComponents();
}
