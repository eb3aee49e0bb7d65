/*
 * A titled container laid out in one direction, which getDirection returns as 0 for vertical or 1
 * for horizontal.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface ComponentTable extends Container, TitledComponent {
  int DIRECTION_VERTICAL = 0;
  int DIRECTION_HORIZONTAL = 1;

  int getDirection();
}
