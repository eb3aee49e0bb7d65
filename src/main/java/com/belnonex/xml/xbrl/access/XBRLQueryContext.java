package com.belnonex.xml.xbrl.access;

import com.belnonex.xml.xbrl.access.sql.function.PredefinedSQLFunctionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * XBRL用のクエリを実行するためのコンテキスト
 */
public class XBRLQueryContext {
	private Map propertyMap = new HashMap();
	
	/**
	 * コンストラクタ
	 */
	public XBRLQueryContext()
	{
		// Every new context starts with a predefined function manager under "functionManager".
		// Calling setProperty with that name replaces it.
		propertyMap.put("functionManager", 
				new PredefinedSQLFunctionManager());
	}
	
	/**
	 * 指定した名前のプロパティを取得する。
	 * @param name プロパティ名
	 * @return プロパティ
	 */
	public Object getProperty(String name)
	{
		// Returns null for a name that was never set.
		return propertyMap.get(name);
	}
	
	/**
	 * 指定した名前のプロパティを設定する。
	 * @param name プロパティ名
	 * @param value プロパティの値
	 */
	public void setProperty(String name, Object value)
	{
		propertyMap.put(name, value);
	}
}
