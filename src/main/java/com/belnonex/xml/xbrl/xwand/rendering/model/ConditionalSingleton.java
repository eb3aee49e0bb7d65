/*
 * A singleton paired with the condition attached to it.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface ConditionalSingleton extends Singleton {
  Condition getCondition();
}
