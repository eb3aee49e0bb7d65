/*
 * Passes the column's own name and the column itself to TableColumnAlias, and overrides
 * isGroupColumn so it always returns false.
 */
package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

public class TableColumnNonGroupDelegate extends TableColumnAlias {

	public TableColumnNonGroupDelegate(SQLTableColumn column) {
		super(column.getName(),column);
	}

	public boolean isGroupColumn() {
		return false;
	}

}
