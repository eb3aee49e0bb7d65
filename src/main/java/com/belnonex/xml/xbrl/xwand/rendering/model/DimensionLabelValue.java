/*
 * A value that shows a dimension's label; isLabelSettingRefSet reports whether a label setting is
 * referenced, and getLabelSelectionRule returns the rule.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public interface DimensionLabelValue extends Value {
  ElementDecl getDimension();

  boolean isLabelSettingRefSet();

  LabelSelectionRule getLabelSelectionRule();

}
