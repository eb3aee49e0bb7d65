package com.belnonex.xml.xbrl.access.sql;

import com.belnonex.xml.xbrl.access.common.Comparator;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

/**
 * SQLクエリインターフェース。
 */
public interface SQLQuery {
	/**
	 * テーブルを取得する。
	 * @return テーブル
	 */
	public SQLTable getTable();
	
	/**
	 * カラムを取得する。
	 * @return カラム配列
	 */
	public SQLTableColumn[] getColumns();
	
	/**
	 * ソートを行う比較器を取得する。
	 * @return 比較器
	 */
	public Comparator getSorter();
	
	/**
	 * クエリ文字列を取得する。
	 * @return クエリ文字列
	 */
	public String getQueryString();
}
