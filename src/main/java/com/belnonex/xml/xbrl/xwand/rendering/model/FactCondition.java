/*
 * A condition on facts of one concept, described by a condition expression and a predicate.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public interface FactCondition extends Condition {
  ElementDecl getConcept();
  String getConditionExpression();
  String getPredicate();
}
