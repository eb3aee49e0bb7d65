package com.belnonex.xml.xbrl.filter.model.period;

/**
 * interface for Period Start Filter
 */
public interface FLPeriodStartFilter extends FLPeriodDateTimeFilter {
	/** element local name for this class */
	public static final String ELEMENT_LOCAL_NAME = "periodStart";
}
