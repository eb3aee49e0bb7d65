package com.belnonex.xml.xbrl.table.model.layout;

import com.belnonex.xml.xbrl.xwand.instance.Unit;

/**
 * Define unit aspect information.
 */
public interface AspectUnit extends AspectInformation {
	/**
 	* Return an unit of AspectUnit object.
 	* 
 	* @return An instance of Unit.
 	*/
	public Unit getUnit();
}
