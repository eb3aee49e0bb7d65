/*
 * Holds in memory the rows of an iterator and an array of columns. The constructor copies every
 * row once, so getData can hand out a fresh iterator over the same rows any number of times. It
 * also indexes the columns by lowercase name so that lookup ignores case.
 */
package com.belnonex.xml.xbrl.access.sql;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * イテレータを使用したテーブル。
 */
public class SQLIteratorTable implements SQLTable {
	private List list = new ArrayList();
	private List columnList;
	private Map columnMap;
	
	/**
	 * コンストラクタ。
	 * @param it イテレータ
	 * @param columns カラム
	 */
	public SQLIteratorTable(Iterator it, SQLTableColumn[] columns) {
		while(it.hasNext()) list.add(it.next());
		columnList = new ArrayList(columns.length);
		columnMap = new HashMap(columns.length);
		for(int intI = 0; intI < columns.length; intI++) {
			SQLTableColumn col = columns[intI];
			columnList.add(col);
			// Each column can be found by its bare name and, when it has a table name, by
			// "table.column": column "Amt" of table "T" is stored under "amt" and "t.amt". A later
			// column with the same key replaces the earlier one in the map, but both stay in
			// columnList.
			columnMap.put(col.getName().toLowerCase(), col);
			if(col.getTableName() != null) {
				columnMap.put((col.getTableName() + "." + col.getName()).toLowerCase(), col);
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public SQLTableColumn getColumn(String columnName) {
		// columnName must not be null, since it is lowercased; a name with no matching key returns
		// null.
		return (SQLTableColumn)columnMap.get(columnName.toLowerCase());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Iterator getColumns() {
		return columnList.iterator();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Iterator getData(XBRLQueryContext context) {
		return list.iterator();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		// No name is supplied, so one is built from the identity hash code: "iterator" followed by
		// a number.
		return "iterator" + System.identityHashCode(this);
	}
}
