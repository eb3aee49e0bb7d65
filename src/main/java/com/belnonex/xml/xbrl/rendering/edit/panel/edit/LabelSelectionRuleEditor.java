/*
 * Rule editor whose new objects are label selection rules with an ID and resource label built from
 * the same hash code. For example, a hash code of 12345 gives labelSelection_12345 for both.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.LabelSelectionRuleImpl;

public class LabelSelectionRuleEditor extends RuleEditorBase {

	public LabelSelectionRuleEditor(RenderingComponentEditorManager editorManager) {
		super(editorManager);
	}

	@Override
	public Object createNewObject() {
		LabelSelectionRuleImpl rule = new LabelSelectionRuleImpl();
		rule.setID("labelSelection_" + rule.hashCode());
		rule.setResourceLabel("labelSelection_" + rule.hashCode());
		return rule;
	}
}
