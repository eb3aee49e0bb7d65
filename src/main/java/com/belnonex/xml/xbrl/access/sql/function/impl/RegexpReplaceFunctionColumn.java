/*
 * Replaces every match of a regular expression in the first argument's string, like SQL
 * regexp_replace. The arguments are text, pattern, an optional replacement and optional flags,
 * where an i enables case-insensitive matching. A missing or null replacement is empty, which
 * deletes the matches. A null text or pattern becomes empty, and any exception from compiling or
 * replacing returns null.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regexp_replace関数カラムクラス。
 */
public class RegexpReplaceFunctionColumn extends StringFunctionColumnBase {

	/**
	 * 関数名を取得
	 * @return String
	 */
	public String getFunctionName() {
		return "regexp_replace";
	}

	/**
	 * 文字列に変換
	 * @param context クエリコンテキスト
	 * @param o 検査対象
	 * @return 返還先のString
	 */
	public String convertToString(XBRLQueryContext context, Object o) {
		SQLTableColumn[] args = getArguments();
		int p = 0;
		String rep = "";
		if (args.length > 2) {
			rep = args[2].convertToString(context, o);
			if (rep == null) rep = "";
		}
		if (args.length > 3) {
			String pStr = args[3].convertToString(context, o);
			if (pStr != null) {
				if (pStr.indexOf('i') != -1) {
					p = Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
				}
			}
		}
		String str = args[0].convertToString(context, o);
		if (str == null) {
			str = "";
		}
		String ptn = args[1].convertToString(context, o);
		if (ptn == null) {
			ptn = "";
		}
		try {
			Pattern pt = Pattern.compile(ptn, p);
			Matcher m = pt.matcher(str);
			// replaceAll treats $ and backslash in the replacement as group references and
			// escapes, so a replacement of "$1" inserts the first captured group.
			return m.replaceAll(rep);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 関数の引数を設定
	 * @param args 引数カラム
	 */
	public void setArguments(SQLTableColumn[] args) throws ParseException {
		if (args.length < 2 || args.length > 4) {
			throw new ParseException(getFunctionName() + " function : Invalid argument count : " + args.length);
		}
		super.setArguments(args);
	}

}
