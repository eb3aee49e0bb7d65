/*
 * Keeps an in-memory SQL table whose rows are Object[] arrays, with each column reading its cell
 * by position. The constructor maps each declared class to a column type: BigDecimal, Date, or
 * string for anything else. Columns are found by name regardless of case, and rows appended by
 * addData come back from getData in insertion order, whatever the query context.
 */
package com.belnonex.xml.xbrl.repository.search.query;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.SQLTable;
import com.belnonex.xml.xbrl.access.sql.column.BigDecimalColumnBase;
import com.belnonex.xml.xbrl.access.sql.column.DateColumnBase;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.column.StringColumnBase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ListDataTable implements SQLTable {

	private String name;
	private List data;
	private List columns;
	private Map columnsByName;

	public ListDataTable(String tableName, String[] columnNames, Class[] columnClasses) {

		if (tableName == null || columnNames == null || columnClasses == null)
			throw new NullPointerException();
		// Names and classes are paired by index, so column i takes its name and type from position
		// i of each array.
		if (columnNames.length != columnClasses.length)
			throw new IllegalArgumentException("array length unmatched");
			
		name = tableName;
		data = new ArrayList();
		columns = new ArrayList(columnNames.length);
		columnsByName = new HashMap(columnNames.length);
		
		for (int i = 0; i < columnClasses.length; i++) {
			String columnName = columnNames[i];
			Class columnClass = columnClasses[i];
			SQLTableColumn column;
			// Classes are compared with equals, so a Date subclass such as java.sql.Date gets a
			// StringColumn.
			if (columnClass.equals(BigDecimal.class))
				column = new BigDecimalColumn(columnName, i);
			else
			if (columnClass.equals(Date.class))
				column = new DateColumn(columnName, i);
			else
				column = new StringColumn(columnName, i);
			columns.add(column);
			// Keys are lowercased, so of two names that differ only in case the map keeps the
			// later column while the list keeps both.
			columnsByName.put(columnName.toLowerCase(), column);
		}

	}

	/**
	 * Lowercasing the query makes "Amount" and "AMOUNT" find the same column; an unknown name
	 * returns null.
	 */
	public SQLTableColumn getColumn(String columnName) { return (SQLTableColumn)columnsByName.get(columnName.toLowerCase()); }
	public Iterator getColumns() { return columns.iterator(); }
	public Iterator getData(XBRLQueryContext context) { return data.iterator(); }
	public String getName() { return name; }
	public int getColumnCount() { return columns.size(); }
	public Class getColumnClass(int columnIndex) { return getColumnClass((SQLTableColumn)columns.get(columnIndex)); }
	/**
	 * The list position equals the index each column was built with, because columns are added in
	 * constructor order.
	 */
	public int getColumnIndex(SQLTableColumn column) { return columns.indexOf(column); }

	/**
	 * Returns null only for a column that this class did not create.
	 */
	public Class getColumnClass(SQLTableColumn column) {
		if (column instanceof StringColumn)
			return String.class;
		if (column instanceof BigDecimalColumn)
			return BigDecimal.class;
		if (column instanceof DateColumn)
			return Date.class;
		else
			return null;
	}

	public void clearAllData() { data.clear(); }
	/**
	 * The row array is copied shallowly, so a caller reusing its array does not change stored
	 * rows, though the cell objects stay shared.
	 */
	public void addData(Object dataRow[]) { data.add(dataRow.clone()); }

	protected static class DateColumn extends DateColumnBase {

		private String columnName;
		private int columnIndex;
		public DateColumn(String name, int index) { columnName = name; columnIndex = index; }

		public boolean isSupportedDataClass(Class dataClass) { return dataClass.equals(Object[].class); }
		public String getName() { return columnName; }

		/**
		 * Picks cell columnIndex when the base result is an array long enough to hold it;
		 * otherwise the base result is returned unchanged.
		 */
		public Object getObject(Object data) {
			Object obj = super.getObject(data);
			if (obj instanceof Object[]) {
				Object values[] = (Object[])obj;
				if (columnIndex < values.length)
					return values[columnIndex];
			}
			return obj;
		}
	}

	protected static class BigDecimalColumn extends BigDecimalColumnBase {

		private String columnName;
		private int columnIndex;
		public BigDecimalColumn(String name, int index) { columnName = name; columnIndex = index; }

		public boolean isSupportedDataClass(Class dataClass) { return dataClass.equals(Object[].class); }
		public String getName() { return columnName; }

		public Object getObject(Object data) {
			Object obj = super.getObject(data);
			if (obj instanceof Object[]) {
				Object values[] = (Object[])obj;
				if (columnIndex < values.length)
					return values[columnIndex];
			}
			return obj;
		}
	}

	protected static class StringColumn extends StringColumnBase {

		private String columnName;
		private int columnIndex;
		public StringColumn(String name, int index) { columnName = name; columnIndex = index; }

		public Object convertToObject(XBRLQueryContext xbrlcontext, Object obj) { return convertToString(xbrlcontext, obj); }
		/**
		 * A null cell stays null and any other value goes through toString, so BigDecimal 12.50
		 * becomes "12.50".
		 */
		public String convertToString(XBRLQueryContext xbrlcontext, Object obj) {
			Object o = getObject(obj);
			if (o == null)
				return null;
			else
				return o.toString();
		}
		public boolean isSupportedDataClass(Class dataClass) { return dataClass.equals(Object[].class); }
		public String getName() { return columnName; }

		public Object getObject(Object data) {
			Object obj = super.getObject(data);
			if (obj instanceof Object[]) {
				Object values[] = (Object[])obj;
				if (columnIndex < values.length)
					return values[columnIndex];
			}
			return obj;
		}

	}

}
