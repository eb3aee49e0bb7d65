package com.belnonex.xml.xbrl.table.model.layout;

/**
 * interface of EditableZAxisHeader.
 *
 * This interface is provided by {@link EditableZAxisHeaderList#getEditableZAxisHeader(int)}
 */
public interface EditableZAxisHeader extends ZAxisHeader, EditableTableHeader {
}
