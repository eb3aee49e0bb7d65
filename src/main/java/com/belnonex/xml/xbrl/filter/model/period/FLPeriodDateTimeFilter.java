package com.belnonex.xml.xbrl.filter.model.period;

/**
 * interface for Period Date and Time Filter(Period Start Filter, Period End Filter and Period Instant Filter)
 */
public interface FLPeriodDateTimeFilter extends FLPeriodFilter {
	/** local name of date attribute */
	public static final String ATTRIBUTE_DATE_LOCAL_NAME = "date";
	/** local name of time attribute */
	public static final String ATTRIBUTE_TIME_LOCAL_NAME = "time";
	/**
	 * get date attribute value
	 * 
	 * @return date attribute value
	 */
	public String getDate();
	/**
	 * set date attribute value
	 * 
	 * @param date date attribute value
	 * @exception NullPointerException date is null
	 */
	public void setDate(String date);
	/**
	 * is date attribute specified ?
	 * 
	 * @return true date attribute is specified
	 */
	public boolean isDateSpecified();
	/**
	 * get time attribute value
	 * 
	 * @return time attribute value
	 */
	public String getTime();
	/**
	 * set time attribute value
	 * 
	 * @param time time attribute value
	 * @exception NullPointerException time is null
	 */
	public void setTime(String time);
	/**
	 * is time attribute specified ?
	 * 
	 * @return time is specified
	 */
	public boolean isTimeSpecified();
	/**
	 * clear date attribute
	 */
	public void unsetDate();
	/**
	 * clear time attribute
	 */
	public void unsetTime();
}
