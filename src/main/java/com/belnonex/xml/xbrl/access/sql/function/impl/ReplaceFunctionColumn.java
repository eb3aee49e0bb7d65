/*
 * Replaces each literal, non-regex occurrence of a search string in the first argument's string
 * with a replacement, scanning left to right. It needs at least three arguments: text, search
 * string and replacement; any further arguments are ignored. A null text or replacement counts as
 * empty.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

/**
 * Replace関数カラムクラス。
 */
public class ReplaceFunctionColumn extends StringFunctionColumnBase {

	/**
	 * 置換関数名を取得
	 * @return String
	 */
	public String getFunctionName() {
		return "replace";
	}

	/**
	 * 文字列に変換
	 * @param context クエリコンテキスト
	 * @param o 検査対象
	 * @return 返還先のString
	 */
	public String convertToString(XBRLQueryContext context, Object o) {
		SQLTableColumn[] args = getArguments();

		String rep = args[2].convertToString(context, o);
		if (rep == null) rep = "";

		String str = args[0].convertToString(context, o);
		if (str == null) {
			str = "";
		}

		String ptn = args[1].convertToString(context, o);
		// Returning early on a null or empty search string also keeps the loop below from
		// spinning, since an empty match would never advance si.
		if (ptn == null || ptn.length() == 0) {
			return str;
		}

		int si = 0;
		StringBuffer sb = new StringBuffer();
		// Matches do not overlap because the scan resumes after each hit: replacing "aa" with "b"
		// in "aaa" gives "ba".
		while (si < str.length()) {
			int pi = str.indexOf(ptn, si);
			if (pi == -1) break;
			sb.append(str.substring(si, pi));
			sb.append(rep);
			si = pi + ptn.length();
		}
		if (si < str.length()) {
			sb.append(str.substring(si));
		}

		return sb.toString();
	}

	/**
	 * 関数の引数を設定
	 * @param args 引数カラム
	 */
	public void setArguments(SQLTableColumn[] args) throws ParseException {
		if (args.length < 3) {
			throw new ParseException(getFunctionName() + " function : Invalid argument count : " + args.length);
		}
		super.setArguments(args);
	}

}
