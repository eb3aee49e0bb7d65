/*
 * Maps characters one by one, like SQL translate. Each character of the text that appears in the
 * second argument is replaced by the character at the same index of the third argument, or removed
 * when the third argument is shorter. It needs at least three arguments. A null text or
 * replacement counts as empty, and a null or empty mapping string returns the text unchanged.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

/**
 * Translate関数カラムクラス。
 */
public class TranslateFunctionColumn extends StringFunctionColumnBase {

	/**
	 * 置換関数名を取得
	 * @return String
	 */
	public String getFunctionName() {
		return "translate";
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
		if (ptn == null || ptn.length() == 0) {
			return str;
		}

		StringBuffer sb = new StringBuffer();
		int cSize = str.length();
		for (int i = 0; i < cSize; i++) {
			char c = str.charAt(i);
			// indexOf takes the first occurrence, so a repeated source character uses its first
			// mapping. translate("abc","ab","x") gives "xc": a maps to x, and b has no counterpart
			// so it is dropped.
			int pi = ptn.indexOf(c);
			if (pi != -1) {
				if (pi < rep.length()) {
					sb.append(rep.charAt(pi));
				}
			} else {
				sb.append(c);
			}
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
