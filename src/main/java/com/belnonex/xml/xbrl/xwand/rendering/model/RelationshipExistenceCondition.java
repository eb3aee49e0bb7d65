/*
 * A condition on relationships described by the traversal settings, plus a direct flag.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface RelationshipExistenceCondition extends Condition, RelationshipInfo {
  boolean isDirect();
}
