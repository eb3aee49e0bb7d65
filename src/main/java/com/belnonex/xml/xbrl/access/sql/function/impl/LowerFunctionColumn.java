/*
 * Returns the lower-case form of its single argument's string value, passing null through.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

/**
 * Lower関数カラム
 *
 */
public class LowerFunctionColumn extends StringFunctionColumnBase {

	//関数名の取得
	public String getFunctionName() {
		return "lower";
	}


	/**
	 * 文字列型への変換
	 * @param context クエリーコンテキスト
	 * @param source 変換元値
	 * @return 変換結果値
	 *
	 */
	public String convertToString(XBRLQueryContext context, Object source) {
		String result = getArguments()[0].convertToString(context, source);
		if (result == null) {
			return null;
		}
		// toLowerCase without a locale uses the JVM default locale, so some characters can convert
		// differently depending on where the code runs.
		return result.toLowerCase();
	}


	/**
	 * 引数設定
	 *
	 * @param arguments 引数配列
	 * @exception ParseException パース例外
	 */
	public void setArguments(SQLTableColumn[] arguments) throws ParseException {
		// Exactly one argument is accepted, so getArguments()[0] is present during conversion.
		if (arguments.length != 1) {
			throw new ParseException(getFunctionName() + " function : Invalid argument count : " + arguments.length);
		}
		super.setArguments(arguments);
	}

}
