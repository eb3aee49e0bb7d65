/*
 * Gives the operands of an AND condition as a counted, indexed list of nested Condition objects,
 * so conditions can nest into trees.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface AndCondition extends Condition {
  int getConditionCount();
  Condition getCondition(int index);
}
