/*
 * Converts the single argument's string to upper case, passing null through as null.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

/**
 * Upper関数カラムクラス。
 */
public class UpperFunctionColumn extends StringFunctionColumnBase {

	/**
	 * 変換関数名を取得
	 * @return String
	 */
	public String getFunctionName() {
		return "upper";
	}

	/**
	 * 文字列に変換
	 * @param context クエリコンテキスト
	 * @param o 検査対象
	 * @return 返還先のString
	 */
	public String convertToString(XBRLQueryContext context, Object o) {
		SQLTableColumn[] args = getArguments();
		String str = args[0].convertToString(context, o);
		if (str == null) {
			return null;
		}
		// toUpperCase without a Locale uses the JVM default locale, so results for letters such as
		// i can differ under a Turkish locale.
		return str.toUpperCase();
	}

	/**
	 * 関数の引数を設定
	 * @param args 引数カラム
	 */
	public void setArguments(SQLTableColumn[] args) throws ParseException {
		if (args.length != 1) {
			throw new ParseException(getFunctionName() + " function : Invalid argument count : " + args.length);
		}
		super.setArguments(args);
	}


}
