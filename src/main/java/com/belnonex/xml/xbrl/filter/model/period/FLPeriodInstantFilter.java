package com.belnonex.xml.xbrl.filter.model.period;

/**
 * interface for Period Instant Filter
 */
public interface FLPeriodInstantFilter extends FLPeriodDateTimeFilter
{
	/** element local name for this class */
	public static final String ELEMENT_LOCAL_NAME = "periodInstant";
}
