/*
 * Mutable description of a select: the source table, the chosen columns and a distinct flag. All
 * three are stored by reference through the constructor and setters, without copying or
 * validation.
 */
package com.belnonex.xml.xbrl.access.sql;

import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

public class DefaultSelectSQLQuery implements SQLSelectQuery {
	SQLTable table;
	SQLTableColumn[] columns;
	boolean distinct;
	
	public DefaultSelectSQLQuery(SQLTable table,SQLTableColumn[] columns,
		  boolean distinct) {
		this.table = table;
		this.columns = columns;
		this.distinct = distinct;
	}

	public boolean isDistinct() {
		return distinct;
	}
	public void setDistinct(boolean distinct) {
		this.distinct = distinct;
	}
	
	public SQLTable getTable() {
		return table;
	}
	
	public void setTable(SQLTable table) {
		this.table = table;
	}
	
	public SQLTableColumn[] getColumns() {
		return columns;
	}
	
	public void setColumns(SQLTableColumn[] columns) {
		this.columns = columns;
	}
}
