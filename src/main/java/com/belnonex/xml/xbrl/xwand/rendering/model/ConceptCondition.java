/*
 * A condition over a counted, indexed set of taxonomy concept declarations.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public interface ConceptCondition extends Condition {
  ElementDecl getConcept(int index);

  int getConceptCount();
}
