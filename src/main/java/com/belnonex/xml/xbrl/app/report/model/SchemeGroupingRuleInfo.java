package com.belnonex.xml.xbrl.app.report.model;

/**
 * The data object class which holds scheme grouping information.
 */
public class SchemeGroupingRuleInfo implements ContextPartGroupingRuleInfo {
	private PatternFilterInfo patternFilter;

	/**
	 * The pattern filter stays null until it is set.
	 */
	public SchemeGroupingRuleInfo() {
	};

	public SchemeGroupingRuleInfo(PatternFilterInfo filter) {
		this.patternFilter = filter;
	}

	/**
	 * Returns the code that defines the rule type.
	 */
	public int getType() {
		// Scheme rules return 2; segment rules return 3 and scenario rules return 4.
		return ContextPartGroupingRuleInfo.TYPE_SCHEME;
	}

	public PatternFilterInfo getPatternFilter() {
		return patternFilter;
	}

	public void setPatternFilter(PatternFilterInfo patternFilter) {
		this.patternFilter = patternFilter;
	}
}
