/*
 * A label value tied to one concept, with an optional label selection rule and an indent flag, all
 * three stored as given.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.LabelSelectionRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.LabelValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class LabelValueImpl extends ValueImpl implements LabelValue{
	
	ElementDecl concept = null;
	LabelSelectionRule labelSetting = null;
	/**
	 * Indentation is off until it is enabled.
	 */
	boolean indentEnabled=false;
	
	public LabelValueImpl() {}

	public short getValueType() {
		return Value.TYPE_LABEL;
	}

	public ElementDecl getConcept() {
		return concept;
	}

	public void setConcept(ElementDecl concept) {
		this.concept = concept;
	}

	/**
	 * True only when a non-null selection rule has been set; otherwise getLabelSelectionRule
	 * returns null.
	 */
	public boolean isLabelSettingRefSet() {
		return labelSetting != null;
	}

	public LabelSelectionRule getLabelSelectionRule() {
		return labelSetting;
	}

	public void setLabelSelectionRule(LabelSelectionRule labelSetting) {
		this.labelSetting = labelSetting;
	}

	public boolean isIndentEnabled() {
		return indentEnabled;
	}

	public void setIndentEnabled(boolean indentEnabled) {
		this.indentEnabled = indentEnabled;
	}

}
