package com.belnonex.xml.xbrl.ver.insasp;

/**
 * Period aspect, given by start and end dates, an instant or forever
 */
public interface Period extends Aspect {

	/**
	 * Acquire start date of Period
	 * 
	 * @return start date of the period
	 */
	public Date getStartDate();

	/**
	 * Set start date of the Period from a value
	 * 
	 * @param value start date of Period
	 * @return start date of the period
	 */
	public Date setStartDate(String value);

	/**
	 * Set start date of the period
	 * 
	 * @param date start date of the period
	 */
	public void setStartDate(Date date);

	/**
	 * Acquire end date of the Period
	 * 
	 * @return end date of the period
	 */
	public Date getEndDate();

	/**
	 * Set end date of the Period from a value
	 * 
	 * @param value end date of Period
	 * @return end date of the period
	 */
	public Date setEndDate(String value);

	/**
	 * Set end date of the period
	 * 
	 * @param date end date of the period
	 */
	public void setEndDate(Date date);

	/**
	 * Acquire instant of the Period
	 * 
	 * @return instant of the period
	 */
	public Date getInstant();

	/**
	 * Set instant of the Period from a value
	 * 
	 * @param value instant of the period
	 * @return instant of the period
	 */
	public Date setInstant(String value);

	/**
	 * Set instant of the Period
	 * 
	 * @param date instant of the period
	 */
	public void setInstant(Date date);

	/**
	 * Acquire forever of the Period
	 * 
	 * @return forever of the period
	 */
	public Date getForever();

	/**
	 * Set forever
	 * 
	 * @param isForever whether the period is forever
	 * @return forever of the period
	 */
	public Date setForever(boolean isForever);

	/**
	 * Set forever of the Period
	 * 
	 * @param date forever of the period
	 */
	public void setForever(Date date);

}
