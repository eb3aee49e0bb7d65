/*
 * Rule editor whose new objects are number format rules with both ID and resource label set to
 * numberFormat_ plus the hash code. Each new rule is preset to monetaryItemType in the XBRL 2003
 * instance namespace, so it targets monetary items until changed.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.NumberFormatRuleImpl;

public class NumberFormatRuleEditor extends RuleEditorBase {

	public NumberFormatRuleEditor(RenderingComponentEditorManager editorManager) {
		super(editorManager);
	}

	@Override
	public Object createNewObject() {
		NumberFormatRuleImpl rule = new NumberFormatRuleImpl();
		rule.setID("numberFormat_" + rule.hashCode());
		rule.setResourceLabel("numberFormat_" + rule.hashCode());
		rule.setItemType("http://www.xbrl.org/2003/instance", "monetaryItemType");
		return rule;
	}
}
