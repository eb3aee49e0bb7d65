/*
 * An axis that lists a set of concepts directly and does not extend RelationshipAxisBase.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;

public interface IsolatedConceptAxis extends Axis {
  ElementDeclList getConcepts();
}
