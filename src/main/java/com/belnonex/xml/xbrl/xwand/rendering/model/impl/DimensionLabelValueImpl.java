package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.DimensionLabelValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.LabelSelectionRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class DimensionLabelValueImpl extends ValueImpl
        implements DimensionLabelValue {
    ElementDecl dimension = null;
    LabelSelectionRule labelSetting = null;

    /**
     * Fixed value type code 12 marks a dimension label value.
     */
    public short getValueType() {
        return Value.TYPE_DIMENSION_LABEL;
    }

    /**
     * Gets dimension element declaration as reference.
     */
    public ElementDecl getDimension() {
        // Null until setDimension is called.
        return dimension;
    }

    /**
     * Sets dimension element declaration as reference.
     */
    public void setDimension(ElementDecl rhs) {
        dimension = rhs;
    }

    /**
     * Checks whether labelSetRef attribute is set.
     */
    public boolean isLabelSettingRefSet() {
        // Counts as set only while a non-null rule is stored. Passing null to
        // setLabelSelectionRule clears it again.
        return labelSetting != null;
    }

    /**
     * Gets LabelSelectionRule reference.
     */
    public LabelSelectionRule getLabelSelectionRule() {
        return labelSetting;
    }

    /**
     * Sets reference to LabelSelectionRule.
     */
    public void setLabelSelectionRule(LabelSelectionRule rhs) {
        labelSetting = rhs;
    }
}
