/*
 * Base for set operations over two tables. The constructor only checks that both tables expose the
 * same number of columns. If they do not, it throws a ParseException whose message starts with the
 * subclass's operation name. Column lookup and the column list always come from the first table.
 */
package com.belnonex.xml.xbrl.access.sql;

import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 集合演算SQLテーブル。
 */
public abstract class SetOperationSQLTable implements SQLTable {
	protected SQLTable t1;
	protected SQLTable t2;
	
	/**
	 * コンストラクタ。
	 * @param t1 テーブル1
	 * @param t2 テーブル2
	 * @throws ParseException 解析エラー
	 */
	protected SetOperationSQLTable(SQLTable t1, SQLTable t2) throws ParseException {
		this.t1 = t1;
		this.t2 = t2;
		SQLTableColumn[] cols1 = this.getColumnArray(t1.getColumns());
		SQLTableColumn[] cols2 = this.getColumnArray(t2.getColumns());
		// getOperationName is called from this constructor, so a subclass implementation runs
		// before the subclass's own fields are initialized. For example, 3 columns against 2
		// throws "<operation name> : column count unmatched".
		if(cols1.length != cols2.length) {
			throw new ParseException(this.getOperationName() + " : column count unmatched");
		}
	}
	
	/**
	 * テーブル1のカラムを取得する。
	 * @param columnName カラム名
	 * @return カラム
	 */
	public SQLTableColumn getColumn(String columnName) {
		// Names are looked up only in t1, so a name that exists only in t2 returns whatever t1
		// returns for it.
		return t1.getColumn(columnName);
	}
	
	/**
	 * テーブル1のカラムを取得する。
	 * @return カラムのイテレータ
	 */
	public Iterator getColumns() {
		return t1.getColumns();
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
	 * 集合演算名を取得する。
	 * @return 集合演算名
	 */
	protected abstract  String getOperationName();
}
