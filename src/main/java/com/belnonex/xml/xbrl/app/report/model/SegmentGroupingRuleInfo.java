/*
 * Rule data naming the XPath filter applied to the segment part of a context; getType reports the
 * segment code.
 */
package com.belnonex.xml.xbrl.app.report.model;

public class SegmentGroupingRuleInfo implements ContextPartGroupingRuleInfo {
	private XPathFilterInfo xPathFilter;

	/**
	 * Returns the code that defines the rule type.
	 */
	public int getType() {
		return ContextPartGroupingRuleInfo.TYPE_SEGMENT;
	}

	public XPathFilterInfo getXPathFilter() {
		return xPathFilter;
	}

	public void setXPathFilter(XPathFilterInfo info) {
		xPathFilter = info;
	}
}
