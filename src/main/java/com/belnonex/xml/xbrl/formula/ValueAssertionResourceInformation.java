package com.belnonex.xml.xbrl.formula;

/**
 * The interface to access the resource information of a value assertion.
 */
public interface ValueAssertionResourceInformation extends ResourceInformation {
	/**
	 * Obtains the 'test' property of the value assertion.
	 * @return the 'test' property of the value assertion.
	 */
	public String getTest();

	/**
	 * Obtains the severity resource information related with this value assertion.
	 * @return the severity resource information related with this value assertion.
	 */
	public SeverityResourceInformation getSeverityResourceInformation();
}
