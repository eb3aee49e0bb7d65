/*
 * Rule data naming the XPath filter applied to the scenario part of a context; getType reports the
 * scenario code.
 */
package com.belnonex.xml.xbrl.app.report.model;

public class ScenarioGroupingRuleInfo implements ContextPartGroupingRuleInfo {
	private XPathFilterInfo xPathFilter;

	/**
	 * Returns the code that defines the rule type.
	 */
	public int getType() {
		return ContextPartGroupingRuleInfo.TYPE_SCENARIO;
	}

	public XPathFilterInfo getXPathFilter() {
		return xPathFilter;
	}

	public void setXPathFilter(XPathFilterInfo info) {
		xPathFilter = info;
	}
}
