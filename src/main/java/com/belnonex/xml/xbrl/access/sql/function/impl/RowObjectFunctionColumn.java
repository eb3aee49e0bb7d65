package com.belnonex.xml.xbrl.access.sql.function.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;

/**
 * 行のオブジェクトを返す特殊関数カラムクラス。
 * 引数のチェックは一切行っていない。
 */
public class RowObjectFunctionColumn extends StringFunctionColumnBase {

	/**
	 * 文字列に変換
	 * @param context クエリコンテキスト
	 * @param o 検査対象
	 * @return 文字列
	 */
	public String convertToString(XBRLQueryContext context, Object o) {
		// Returns the row's own text form; a null row gives null.
		if (o == null)
			return null;
		return o.toString();
	}

	/**
	 * オブジェクトに変換.検査対象をそのまま返す。
	 * @param context クエリコンテキスト
	 * @param o 検査対象
	 * @return オブジェクト
	 */
	public Object convertToObject(XBRLQueryContext context, Object o) {
		// Hands the row back unconverted, in place of the string form the base class would return.
		return o;
	}

	/**
	 * 関数名を取得
	 * @return 関数名
	 */
	public String getFunctionName() {
		return "row_object";
	}
}
