package com.belnonex.xml.xbrl.formula;

/**
 * The interface to access the resource information of a severity.
 */
public interface SeverityResourceInformation extends ResourceInformation {
	/** A constant defined as the value of the getLevel() method */
	public static final String LEVEL_OK = "OK";
	/** A constant defined as the value of the getLevel() method */
	public static final String LEVEL_WARNING = "WARNING";
	/** A constant defined as the value of the getLevel() method */
	public static final String LEVEL_ERROR = "ERROR";
	
	/**
	 * Obtains the level of the severity.
	 * @return the level of the severity. It is one of the values defined in this interface, for example, LEVEL_WARNING.
	 */
	public String getLevel();
}
