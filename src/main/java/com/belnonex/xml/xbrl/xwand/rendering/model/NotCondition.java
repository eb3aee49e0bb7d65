/*
 * A condition that wraps exactly one nested condition.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface NotCondition extends Condition {
  Condition getCondition();
}
