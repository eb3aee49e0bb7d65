package com.belnonex.xml.xbrl.access.sql.function;

/**
 * SQL関数を管理するインターフェースです。
 *
 */
public interface SQLFunctionManager {
	
	/**
	 * SQL関数名を返します。
	 * @return SQL関数名
	 */
	public String[] getFunctionNames();
	
	/**
	 * SQL関数クラスを返します。
	 * @param functionName SQL関数名
	 * @return SQL関数クラスのClassオブジェクト
	 */
	public Class getFunctionClass(String functionName);
	
}
