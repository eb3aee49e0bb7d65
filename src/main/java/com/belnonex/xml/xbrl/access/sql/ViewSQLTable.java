/*
 * Table defined by a stored query. Its columns are taken once from the query and exposed under the
 * view's own name. Its rows are not stored: each getData call re-creates the query from its query
 * string through the accessor, using the current context, and returns that query table's rows. A
 * static helper gives the reserved words that cannot be used as result table names.
 */
package com.belnonex.xml.xbrl.access.sql;

import com.belnonex.xml.xbrl.access.QueryParseException;
import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.TableColumnDelegate;
import com.belnonex.xml.xbrl.access.sql.column.ColumnMap;
import com.belnonex.xml.xbrl.access.sql.column.DefaultColumnMap;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.util.NullIterator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * ビューのSQLテーブル。
 */
public class ViewSQLTable implements SQLTable {
	
	/**　結果用テーブルとして利用できないテーブル名一覧　 */
	private static final String[] UNUSABLE_TABLE_NAMES = {"all", "and", "as", "asc", "boolean", "by",
			"desc", "distinct", "except", "from", "group", "having", "in", "max", "min",
			"minus", "not", "null", "or", "order", "select", "substr", "sum", "union", "where",
			"count", "length"};
	
	private String tableName;
	private SQLAccessor accessor;
	/**
	 * Used here for its column list and its query string; getData does not read this query's own
	 * table.
	 */
	private SQLQuery query;
	private List columnList;
	private ColumnMap columnMap;
	
	/**
	 * コンストラクタ。
	 * @param tableName テーブル名
	 * @param accessor アクセサ
	 * @param query クエリ
	 */
	public ViewSQLTable(String tableName, SQLAccessor accessor, SQLQuery query) {
		this.tableName = tableName;
		this.accessor = accessor;
		this.query = query;

		SQLTableColumn[] columns = query.getColumns();
		
		columnList = new ArrayList(columns.length);
		DefaultColumnMap columnMap = new DefaultColumnMap();
		for(int intI = 0; intI < columns.length; intI++) {
			SQLTableColumn col = columns[intI];
			// Each query column is wrapped with the view's table name, so getColumn and getColumns
			// return these delegates rather than the query's own columns.
			TableColumnDelegate delegate = new TableColumnDelegate(tableName,col);
			columnList.add(delegate);
			columnMap.addColumn(delegate);
		}
		this.columnMap = columnMap;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public SQLTableColumn getColumn(String columnName) {
		return columnMap.getColumn(columnName);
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
		try {
			// Re-creating the query on each call means the rows follow the context passed in, not
			// the one in use when the view was built.
			SQLQuery q = accessor.createQuery(query.getQueryString(), context);
			return q.getTable().getData(context);
		}
		catch(QueryParseException qpe) {
			// A parse failure is not passed to the caller, who gets NullIterator.INSTANCE instead.
			return NullIterator.INSTANCE;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		return tableName;
	}

	/**
	 * クエリ文字列を取得する。
	 * @return クエリ文字列
	 */
	public String getQueryString() {
		return query.getQueryString();
	}
	
	/**
	 * 使用不可能なテーブル名の集合を返す。
	 * @return 使用不可能なテーブル名の集合
	 */
	public static Set getUnavailableTableNames() {
		// A new set is built on each call, so callers can change it without affecting the array.
		// All entries are lowercase, so contains matches only lowercase names.
		Set ret = new HashSet();
		for(int intI = 0, intLen = UNUSABLE_TABLE_NAMES.length; intI < intLen; intI++) {
			ret.add(UNUSABLE_TABLE_NAMES[intI]);
		}
		return ret;
	}
}
