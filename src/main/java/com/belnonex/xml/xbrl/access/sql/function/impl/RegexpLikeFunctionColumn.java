/*
 * Evaluates a regexp_like condition: the first argument's string is searched for the regular
 * expression given by the second, with an optional third argument holding flags. A null text or
 * pattern becomes an empty string. Any exception from compiling or matching gives false instead of
 * propagating. setArguments accepts two or three arguments.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regexp_like関数カラムクラス。
 */
public class RegexpLikeFunctionColumn extends BooleanFunctionColumnBase {

	/**
	 * 関数名を取得
	 * @return String
	 */
	public String getFunctionName() {
		return "regexp_like";
	}

	/**
	 * boolean値に変換
	 * @param context クエリコンテキスト
	 * @param o 検査対象
	 * @return 返還先のboolean
	 * @exception QueryConvertException 変換エラー
	 */
	public boolean convertToBoolean(XBRLQueryContext context, Object o) throws QueryConvertException {
		SQLTableColumn[] args = getArguments();
		int p = 0;
		if (args.length > 2) {
			String pStr = args[2].convertToString(context, o);
			if (pStr != null) {
				// Only the letter i in the flag string has an effect, turning on Unicode-aware
				// case-insensitive matching; other letters are ignored, so "ic" behaves like "i".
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
			// find succeeds on a match anywhere in the text, so pattern "b" is true for "abc"
			// unless anchored with ^ and $.
			return m.find();
		} catch (Exception e) {
		}
		return false;
	}


	/**
	 * 関数の引数を設定
	 * @param args 引数カラム
	 */
	public void setArguments(SQLTableColumn[] args) throws ParseException {
		if (args.length < 2 || args.length > 3) {
			throw new ParseException(getFunctionName() + " function : Invalid argument count : " + args.length);
		}
		super.setArguments(args);
	}

}
