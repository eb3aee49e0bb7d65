/*
 * Indexed list of EditableTable objects with get and size.
 */
package com.belnonex.xml.xbrl.table.model.layout;

public interface EditableTableList {
	public EditableTable get(int index);
	public int size();
}
