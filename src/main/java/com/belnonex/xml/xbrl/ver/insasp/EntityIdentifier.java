package com.belnonex.xml.xbrl.ver.insasp;

/**
 * Entity identifier aspect, made of a scheme and a value.
 */
public interface EntityIdentifier extends Aspect {

	/**
	 * @return scheme for entity identification
	 */
	public String getScheme();

	/**
	 * @param scheme scheme for entity identification
	 */
	public void setScheme(String scheme);

	/**
	 * @return value for entity identification
	 */
	public String getValue();

	/**
	 * @param value value for entity identification
	 */
	public void setValue(String value);

}
