/*
 * Gives the operands of an OR condition as a counted, indexed list of nested conditions.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface OrCondition extends Condition {
  int getConditionCount();
  Condition getCondition(int index);
}
