package com.belnonex.xml.xbrl.table.model.layout;

/**
 * EditableZAxisHeaderList. This list is made from EditableTable by calling getEditableZAxisHeaders().
 * This method is defined in EditableTable.
 */
public interface EditableZAxisHeaderList extends ZAxisHeaderList {
	/**
	 * Editable form of get(id), where id is a position as in ZAxisHeaderList.get.
	 */
	public EditableZAxisHeader getEditableZAxisHeader(int id);
}
