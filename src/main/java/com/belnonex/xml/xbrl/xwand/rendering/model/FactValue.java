/*
 * A value that shows a fact of one concept narrowed by a predicate; isFormatRefSet reports whether
 * a format is referenced, and getFactFormatRule returns the rule.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public interface FactValue extends Value {
  ElementDecl getConcept();

  String getPredicate();

  boolean isFormatRefSet();

  FactFormatRule getFactFormatRule();
}
