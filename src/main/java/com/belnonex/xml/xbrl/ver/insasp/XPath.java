package com.belnonex.xml.xbrl.ver.insasp;

import com.belnonex.xml.xbrl.ver.common.VersioningComponent;

/**
 * XPath expression held as a string value
 */
public interface XPath extends VersioningComponent {

	/**
	 * Acquire XPath value
	 * 
	 * @return String XPath value
	 */
	public String getValue();

	/**
	 * Set XPath value
	 * 
	 * @param value XPath value
	 */
	public void setValue(String value);

}
