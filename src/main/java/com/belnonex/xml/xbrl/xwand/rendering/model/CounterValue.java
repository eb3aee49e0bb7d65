/*
 * A counter value described by its name, level, initial count, an increase flag and the counter
 * strings used to show it.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface CounterValue extends Value {
  String getName();

  int getLevel();

  int getInitialCount();

  boolean isIncrease();

  String getCounterStrings();
}
