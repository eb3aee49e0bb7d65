package com.belnonex.xml.xbrl.access.sql;

import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

/**
 * SELECTインターフェース。
 */
public interface SQLSelectQuery {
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
	 * 重複カラムが無いかを取得する。
	 * @return 重複カラムが無いかどうか
	 */
	public boolean isDistinct();
}
