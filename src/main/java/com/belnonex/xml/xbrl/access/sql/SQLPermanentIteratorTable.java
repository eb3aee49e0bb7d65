/*
 * Named table that keeps its data in memory. The constructor first indexes the given columns by
 * lowercase name and then copies all rows from the iterator. Because the rows are copied, getData
 * can be called repeatedly and yields the same rows in the same order each time. Lookup ignores
 * case because both the stored keys and the queried names are lowercased.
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
 * 永続イテレータを使用したテーブル。
 */
public class SQLPermanentIteratorTable implements SQLTable {
	private String tableName;
	private List dataList;
	private List columnList;
	private Map columnMap;
	
	/**
	 * コンストラクタ。
	 * @param tableName テーブル名
	 * @param it イテレータ
	 * @param columns カラム
	 */
	public SQLPermanentIteratorTable(String tableName, Iterator it, SQLTableColumn[] columns) {
		this.tableName = tableName;
		columnList = new ArrayList(columns.length);
		columnMap = new HashMap(columns.length);
		for(int intI = 0; intI < columns.length; intI++) {
			SQLTableColumn col = columns[intI];
			columnList.add(col);
			columnMap.put(col.getName().toLowerCase(), col);
			if(col.getTableName() != null) {
				// Lowercasing each part on its own gives the same key as lowercasing the whole
				// string: column "Amt" of table "T" is stored under "amt" and "t.amt". When two
				// columns share a key, the later one overwrites the earlier.
				columnMap.put(col.getTableName().toLowerCase() + "." + col.getName().toLowerCase(), col);
			}
		}
		
		dataList = new ArrayList();
		while(it.hasNext()) {
			dataList.add(it.next());
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public SQLTableColumn getColumn(String columnName) {
		// columnName must not be null; a name with no matching key returns null.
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
		return dataList.iterator();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		return tableName;
	}
}
