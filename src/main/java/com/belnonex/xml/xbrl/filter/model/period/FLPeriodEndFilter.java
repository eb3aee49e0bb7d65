package com.belnonex.xml.xbrl.filter.model.period;

/**
 * interface for Period End Filter
 */
public interface FLPeriodEndFilter extends FLPeriodDateTimeFilter {
	/** element local name for this class */
	public static final String ELEMENT_LOCAL_NAME = "periodEnd";
}
