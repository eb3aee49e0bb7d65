/*
 * Models one table axis; getAxisType returns a code that tells callers which kind of axis they
 * hold, and getHeaderPatterns supplies the header content.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface Axis extends BaseAttrs {
  /**
   * The seven axis type codes are distinct shorts from 0 through 6, so callers can switch on
   * getAxisType without clashes.
   */
  short AXIS_TYPE_RELATIONSHIP = 0;
  short AXIS_TYPE_CONTEXT = 1;
  short AXIS_TYPE_DIMENSION = 2;
  short AXIS_TYPE_TUPLE = 3;
  short AXIS_TYPE_ISOLATED_CONCEPT = 4;
  short AXIS_TYPE_SELF = 5;
  short AXIS_TYPE_EXPLICIT_CONTEXT_GROUP = 6;

  short getAxisType();

  SingletonList getHeaderPatterns();
}
