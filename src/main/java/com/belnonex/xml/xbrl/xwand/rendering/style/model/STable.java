/*
 * Gives access to a converted table's cell-producing part tree and to the table element that wraps
 * it.
 */
package com.belnonex.xml.xbrl.xwand.rendering.style.model;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.DynamicTablePart;

public interface STable {

	public DynamicTablePart getTablePart();
	
	public DynamicElement getTableElement();
	
}
