package com.belnonex.xml.xbrl.filter.model.period;

/**
 * interface for Period Forever Filter
 */
public interface FLPeriodForeverFilter extends FLPeriodFilter {
	/** element local name for this class */
	public static final String ELEMENT_LOCAL_NAME = "forever";
}
