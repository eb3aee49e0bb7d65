/*
 * Base of all conditions; getConditionType returns a code that tells which kind of condition an
 * instance is, so callers can cast to the matching sub-interface.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface Condition {
  /**
   * Codes 0 to 3 name the leaf conditions, which test relationships, facts, concepts or dimension
   * members.
   */
  short CONDITION_TYPE_RELATIONSHIP_EXISTENCE = 0;
  short CONDITION_TYPE_FACT = 1;
  short CONDITION_TYPE_CONCEPT = 2;
  short CONDITION_TYPE_DIMENSION_MEMBER = 3;

  /**
   * Codes 100 to 102 name the combinators; their names match NotCondition, AndCondition and
   * OrCondition, which hold nested conditions.
   */
  short CONDITION_TYPE_NOT = 100;
  short CONDITION_TYPE_AND = 101;
  short CONDITION_TYPE_OR = 102;


  short getConditionType();
}
