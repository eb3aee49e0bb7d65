package com.belnonex.xml.xbrl.filter.model.period;

/**
 * interface for Period Flexible Filter 
 */
public interface FLPeriodFlexibleFilter extends FLPeriodFilter
{
	/** element local name for this class */
	public static final String ELEMENT_LOCAL_NAME = "period";
	/** local name of test attribute */
	public static final String ATTRIBUTE_TEST_LOCAL_NAME = "test";
	
	/**
	 * get test attribute value
	 * 
	 * @return test attribute value
	 */
	public String getTest();
	/**
	 * set test attribute value
	 * 
	 * @param test test attribute value
	 * @exception NullPointerException test is null
	 */
	public void setTest(String test);
	/**
	 * is test atrribute specified ?
	 * 
	 * @return test attribute is specified
	 */
	public boolean isTestSpecified();
	/**
	 * clear test attribute
	 */
	public void unsetTest();	
}
