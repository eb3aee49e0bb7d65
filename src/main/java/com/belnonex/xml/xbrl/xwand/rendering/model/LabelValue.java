/*
 * A value that shows a concept's label; isLabelSettingRefSet reports whether a label setting is
 * referenced, and isIndentEnabled reports whether indentation is on.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public interface LabelValue extends Value {
  ElementDecl getConcept();

  boolean isLabelSettingRefSet();

  LabelSelectionRule getLabelSelectionRule();

  boolean isIndentEnabled();
}
