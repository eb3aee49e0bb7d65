/*
 * Subtype of HeaderCell that declares no members of its own.
 */
package com.belnonex.xml.xbrl.table.model.layout;

public interface EditableHeaderCell extends HeaderCell {
}
