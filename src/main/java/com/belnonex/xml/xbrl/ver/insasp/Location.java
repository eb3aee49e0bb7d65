package com.belnonex.xml.xbrl.ver.insasp;

/**
 * Location aspect, described by an XPath.
 * 
 */
public interface Location extends Aspect {

	/**
	 * XPath of the location
	 * 
	 * @return xPath of the location
	 */
	public XPath getXPath();

	/**
	 * Set XPath of the location
	 * 
	 * @param xPath XPath of the location
	 */
	public void setXPath(XPath xPath);

	/**
	 * Acquire value displaying location
	 * 
	 * @return String value displaying location
	 */
	public String getValue();

	/**
	 * Sets value displaying location
	 * 
	 * @param  value Value displaying location
	 * @return XPath of the location
	 */
	public XPath setValue(String value);

}
