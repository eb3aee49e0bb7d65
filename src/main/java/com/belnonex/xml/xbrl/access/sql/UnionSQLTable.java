/*
 * Combines two tables as SQL UNION or UNION ALL. The constructor pairs the two tables' columns by
 * position into composite columns and rejects tables whose column counts differ. getData collects
 * every row of the first table, then every row of the second, and tags each row with its origin.
 * For plain UNION it then passes the combined rows through a distinct filter over the composite
 * columns.
 */
package com.belnonex.xml.xbrl.access.sql;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.DistinctIterator;
import com.belnonex.xml.xbrl.access.sql.column.ColumnMap;
import com.belnonex.xml.xbrl.access.sql.column.CompositeSQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.column.DefaultColumnMap;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 結合SQLテーブル。
 */
public class UnionSQLTable implements SQLTable {
	protected SQLTable t1;
	protected SQLTable t2;
	protected ColumnMap columnMap;
	/**
	 * true keeps duplicate rows (UNION ALL); false filters them (UNION).
	 */
	private boolean all;
	
	/**
	 * コンストラクタ。
	 * @param t1 テーブル1
	 * @param t2 テーブル2
	 * @param all unionAllかunionか
	 * @throws ParseException 解析エラー
	 */
	public UnionSQLTable(SQLTable t1, SQLTable t2, boolean all) throws ParseException {
		this.t1 = t1;
		this.t2 = t2;
		this.all = all;
		
		DefaultColumnMap columnMap = new DefaultColumnMap();
		Iterator itT1 = t1.getColumns();
		Iterator itT2 = t2.getColumns();
		while(itT1.hasNext()) {
			// Reaching this check with t2 exhausted means t1 has more columns; the check after the
			// loop catches the opposite case. With `all` false, 3 columns against 2 throws "union
			// : column count unmatched".
			if(!itT2.hasNext()) 
				throw new ParseException(this.getOperationName() + " : column count unmatched");
			
			SQLTableColumn col = (SQLTableColumn)itT1.next();
			SQLTableColumn col2 = (SQLTableColumn)itT2.next();
			
			// The i-th column of t1 is paired with the i-th column of t2; their names are not
			// compared.
			columnMap.addColumn(new CompositeSQLTableColumn(col, col2));
		}
		if(itT2.hasNext()) throw new ParseException(this.getOperationName() + " : column count unmatched");
		
		this.columnMap = columnMap;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		// Tables named "a" and "b" give "a union all b" or "a union b".
		if(all) return t1.getName() + " union all " + t2.getName();
		else return t1.getName() + " union " + t2.getName();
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
		return columnMap.getAllColumns();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Iterator getData(XBRLQueryContext context) {
		List list = new ArrayList();
		
		Iterator it = t1.getData(context);
		while(it.hasNext()) {
			// Each row is wrapped so that isFirst tells which table it came from. All rows of both
			// tables are read into memory before the iterator is returned.
			list.add(new SetOperationObject(it.next(), true));
		}

		it = t2.getData(context);
		while(it.hasNext()) {
			list.add(new SetOperationObject(it.next(), false));
		}
		
		it = list.iterator();
		
		if(!all) {
			// 重複行除去
			SQLTableColumn[] cols = this.getColumnArray(this.getColumns());
			// The distinct filter is given every combined column of this union, in column order.
			it = new DistinctIterator(it, context, cols);
		}
		
		return it;
	}

	/**
	 * 集合演算名を取得する。
	 * @return 集合演算名
	 */
	protected String getOperationName() {
		if(all) return "union all";
		else return "union";
	}

	/**
	 * カラムのイテレータから配列を作成する。
	 * @param it カラムのイテレータ
	 */
	protected SQLTableColumn[] getColumnArray(Iterator it) {
		List list = new ArrayList();
		while(it.hasNext()) {
			list.add(it.next());
		}
		return (SQLTableColumn[])list.toArray(new SQLTableColumn[list.size()]);
	}
	
	/**
	 * 集合演算を行う実体。
	 */
	public static class SetOperationObject {
		private Object object;
		private boolean first;
		
		/**
		 * コンストラクタ。
		 * @param obj オブジェクト
		 * @param first 1つ目のテーブルか
		 */
		SetOperationObject(Object obj, boolean first) {
			this.object = obj;
			this.first = first;
		}
		
		/**
	 	* 実体となるオブジェクトを取得する。
	 	* @return オブジェクト
	 	*/
		public Object getObject() {
			return object;
		}
		
		/**
		 * 1つ目のテーブルから取得したデータかどうかを取得する。
		 * @return 1つ目のテーブルから取得したデータかどうか
		 */
		public boolean isFirst() {
			return first;
		}		
	}
}
