package com.belnonex.xml.xbrl.table.model.layout;

import com.belnonex.xml.xbrl.xwand.instance.Identifier;

/**
 * Define identifier aspect information.
 */
public interface AspectIdentifier extends AspectInformation {
	/**
 	* Return an instance of identifier.
 	* 
 	* @return An instance of identifier.
 	*/
	public Identifier getIdentifier();
}
