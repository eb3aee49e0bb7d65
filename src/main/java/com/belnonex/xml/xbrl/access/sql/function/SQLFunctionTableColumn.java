package com.belnonex.xml.xbrl.access.sql.function;

import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

/**
 * SQL関数のテーブルカラムのインターフェースです。
 *
 */
public interface SQLFunctionTableColumn extends SQLTableColumn {
		
	/**
	 * SQL関数の引数を設定します。
	 * @param params 関数パラメータ
	 * @throws ParseException 一般的なエラー
	 */
	void setArguments(SQLTableColumn[] params) throws ParseException;
	
	/**
	 * SQL関数名を取得します。
	 * @return SQL関数名
	 */
	public String getFunctionName();
	
	/**
	 * カラム名を設定します。
	 * @param column カラム名
	 */
	public void setColumnName(String column);
	
	/**
	 * 真偽値を返すSQL関数かどうかを調べます。
	 * @return 真偽値を返すSQL関数の場合は真です。
	 */
	public boolean isBooleanFunction();

}
