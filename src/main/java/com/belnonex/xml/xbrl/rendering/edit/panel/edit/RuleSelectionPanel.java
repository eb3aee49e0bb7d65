/*
 * Choice panel listing the six rule types that createRule offers. Its selection is an
 * implementation class, which the editor manager maps to the editor that instantiates it.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContextFormatRuleImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContextGroupingRuleImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.DateTimeFormatRuleImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.LabelSelectionRuleImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.NumberFormatRuleImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.StringFormatRuleImpl;

import javax.swing.BorderFactory;

class RuleSelectionPanel extends ObjectSelectionPanel {
	/**
	 * Paired by position with CLASSES: NAMES[0] labels NumberFormatRuleImpl. A new rule type needs
	 * an entry at the same index in both arrays.
	 */
	private static String[] NAMES = { "Number Format Rule",
			"Date Time Format Rule", "String Format Rule",
			"Context Format Rule", "Context Grouping Rule",
			"Label Selection Rule" };

	private static Class[] CLASSES = { NumberFormatRuleImpl.class,
			DateTimeFormatRuleImpl.class, StringFormatRuleImpl.class,
			ContextFormatRuleImpl.class, ContextGroupingRuleImpl.class,
			LabelSelectionRuleImpl.class };

	public RuleSelectionPanel() {
		super(NAMES, CLASSES);
		setBorder(BorderFactory.createTitledBorder("Rule"));
	}
}
