package com.belnonex.xml.xbrl.table.model.layout;

/**
 * Define identifier value aspect information.
 */
public interface AspectIdentifierValue extends AspectInformation {
	/**
 	* Return a value of identifier.
 	* 
 	* @return The identifier value.
 	*/
	public String getValue();
}
