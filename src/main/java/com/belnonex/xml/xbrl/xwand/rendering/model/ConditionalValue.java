/*
 * A value made of a counted, indexed series of conditional singletons, each carrying its own
 * condition.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface ConditionalValue extends Value {
  int getConditionCount();
  ConditionalSingleton getConditionContent(int index);
}
