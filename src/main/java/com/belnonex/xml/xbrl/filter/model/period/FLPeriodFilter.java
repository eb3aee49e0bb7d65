package com.belnonex.xml.xbrl.filter.model.period;

import com.belnonex.xml.xbrl.filter.model.FLFilter;

/**
 * interface for Period Filter
 */
public interface FLPeriodFilter extends FLFilter {
	/** namespace URI for this class */
	public static final String NAMESPACE_URI = "http://xbrl.org/2008/filter/period";
	/** element prefix for this class */
	public static final String ELEMENT_PREFIX = "pf";
	/** type value for FLPeriodFlexibleFilter */
	public static final short PERIOD_FILTER_TYPE_FLEXIBLE_FILTER = 0;
	/** type value for FLPeriodForeverFilter */
	public static final short PERIOD_FILTER_TYPE_FOREVER_FILTER = 1;
	/** type value for FLPeriodStartFilter */
	public static final short PERIOD_FILTER_TYPE_START_FILTER = 2;
	/** type value for FLPeriodEndFilter */
	public static final short PERIOD_FILTER_TYPE_END_FILTER = 3;
	/** type value for FLPeriodInstantFilter */
	public static final short PERIOD_FILTER_TYPE_INSTANT_FILTER = 4;
	/** type value for FLPeriodInstantDurationFilter */
	public static final short PERIOD_FILTER_TYPE_INSTANT_DURATION_FILTER = 5;
	/**
	 * get period filter type
	 * 
	 * @return period filter type (PERIOD_FILTER_TYPE_*)
	 */
	public short getPeriodFilterType();
}
