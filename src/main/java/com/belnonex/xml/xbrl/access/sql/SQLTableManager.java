package com.belnonex.xml.xbrl.access.sql;

/**
 * テーブルマネージャー。
 * テーブル名からテーブルの取得を行う。
 */
public interface SQLTableManager {
	/**
	 * テーブル名からテーブルを取得する。
	 * @param tableName テーブル名
	 * @return テーブル
	 */
	public SQLTable getTable(String tableName);
	
	/**
	 * 本体が有するテーブル名を取得する。
	 * @return テーブル名配列
	 */
	public String[] getTableNames();
}
