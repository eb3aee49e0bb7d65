package com.belnonex.xml.xbrl.table.model.layout;

/**
 * Define identifier scheme aspect information.
 */
public interface AspectIdentifierScheme extends AspectInformation {
	/**
 	* Return a scheme of identifier.
 	* 
	* @return The identifier scheme.
	*/
	public String getScheme();
}
