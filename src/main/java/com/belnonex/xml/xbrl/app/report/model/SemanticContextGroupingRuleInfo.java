package com.belnonex.xml.xbrl.app.report.model;

/**
 * The data object class which holds semantic context grouping information.
 */
public class SemanticContextGroupingRuleInfo extends
		AbstractContextGroupingRuleInfo {
	/**
	 * The array of context part grouping rules.
	 */
	private ContextPartGroupingRuleInfo[] partGroupingRules;

	/**
	 * The part rules are null until set, and the array is held as given.
	 */
	public ContextPartGroupingRuleInfo[] getPartGroupingRules() {
		return partGroupingRules;
	}

	public void setPartGroupingRules(
			ContextPartGroupingRuleInfo[] partGroupingRules) {
		this.partGroupingRules = partGroupingRules;
	}

	/**
	 * Returns the type of this object.
	 */
	public int getGroupingRuleType() {
		// Semantic context grouping reports 2 as its grouping rule type.
		return AbstractContextGroupingRuleInfo.TYPE_SEMANTIC_BASE;
	}
}
