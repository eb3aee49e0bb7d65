/*
 * The shared base for relationship-driven axes; it adds header structure, a maximum size, a step
 * and a parent ordering to the relationship traversal settings.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface RelationshipAxisBase extends Axis, RelationshipInfo {
  /**
   * getParentOrdering returns one of these two codes: 0 keeps the order as is, 1 reverses it.
   */
  int PARENT_ORDERING_AS_IS = 0;
  int PARENT_ORDERING_REVERSE = 1;

  boolean isStructuredHeader();

  int getMaxSize();

  int getStep();

  int getParentOrdering();
}
