/*
 * Joins the string forms of two or more arguments in order, each evaluated against the same
 * source.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

/**
 * Concat関数カラム
 *
 */
public class ConcatFunctionColumn extends StringFunctionColumnBase {


	//関数名の取得
	public String getFunctionName() {
		return "concat";
	}


	/**
	 * 文字列型への変換
	 * @param context クエリーコンテキスト
	 * @param source 変換元値
	 * @return 変換結果値
	 *
	 */
	public String convertToString(XBRLQueryContext context, Object source) {
		StringBuffer result = new StringBuffer();
		SQLTableColumn[] args = getArguments();
		for (SQLTableColumn arg : args) {
			// A null argument value is skipped rather than appended as text, so the result is
			// never null. "a", null, "b" gives "ab", and all-null arguments give an empty string.
			String value = arg.convertToString(context, source);
			if (value != null) {
				result.append(value);
			}
		}
		return result.toString();
	}


	/**
	 * 引数設定
	 *
	 * @param arguments 引数配列
	 * @exception ParseException パース例外
	 */
	public void setArguments(SQLTableColumn[] arguments) throws ParseException {
		// Fewer than two arguments fail at parse time; there is no upper limit.
		if (arguments.length < 2) {
			throw new ParseException(getFunctionName() + " function : Invalid argument count : " + arguments.length);
		}
		super.setArguments(arguments);
	}

}
