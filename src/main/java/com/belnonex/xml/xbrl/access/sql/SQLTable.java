package com.belnonex.xml.xbrl.access.sql;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

import java.util.Iterator;

/**
 * テーブルのインターフェース。
 */
public interface SQLTable {
	
	/**
	 * テーブル名を取得する。
	 * @return テーブル名
	 */
	public String getName();
	
	/**
	 * カラムを取得する。
	 * @param columnName カラム名
	 * @return カラム
	 */
	public SQLTableColumn getColumn(String columnName);

	/**
	 * データを取得する。
	 * @param context 環境
	 * @return データのイテレータ
	 */
	public Iterator getData(XBRLQueryContext context);
	
	/**
	 * カラムのイテレータを取得する。
	 * @return カラムのイテレータ
	 */
	public Iterator getColumns();
}
