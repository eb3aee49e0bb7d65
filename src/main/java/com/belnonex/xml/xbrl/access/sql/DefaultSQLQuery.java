/*
 * Mutable holder for a parsed query: the query text, the source SQLTable, the selected columns and
 * a Comparator used as the sorter. The constructor and setters store references as given, with no
 * copying or checks. getColumns therefore returns the very array that was passed in, and changes
 * to it are seen by both sides.
 */
package com.belnonex.xml.xbrl.access.sql;

import com.belnonex.xml.xbrl.access.common.Comparator;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

public class DefaultSQLQuery implements SQLQuery {
	String queryString;
	SQLTable table;
	SQLTableColumn[] columns;
	Comparator sorter;
	
	public DefaultSQLQuery(String queryString,SQLTable table,
		  SQLTableColumn[] columns,Comparator sorter) {
		this.queryString = queryString;
		this.table = table;
		this.columns = columns;
		this.sorter = sorter;
	}
	
	public String getQueryString() {
		return queryString;
	}
	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}
	public Comparator getSorter() {
		return sorter;
	}
	public void setSorter(Comparator sorter) {
		this.sorter = sorter;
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
