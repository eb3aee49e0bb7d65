/*
 * Extracts part of the first argument's string using a 1-based start position and an optional
 * length, like SQL substr. It takes two or three arguments. It returns null when the text is null
 * or when conversion or indexing throws.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

import java.math.BigDecimal;

/**
 * Substr関数カラムクラス。
 */
public class SubstrFunctionColumn extends StringFunctionColumnBase {

	/**
	 * 関数名を取得
	 * @return String
	 */
	public String getFunctionName() {
		return "substr";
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
		try {
			BigDecimal pos = args[1].convertToBigDecimal(context, o);
			if (args.length > 2) {
				BigDecimal len = args[2].convertToBigDecimal(context, o);
				// The 1-based position becomes Java's 0-based range: substr("abcdef", 2, 3) gives
				// p=2 and e=4, then p=1, so substring(1,4) yields "bcd".
				int p = pos.intValue();
				int e = p - 1 + len.intValue();
				p--;
				return str.substring(p, e);
			} else {
				// Without a length the rest of the string is returned: position 3 of "abcdef"
				// gives "cdef".
				return str.substring(pos.intValue() - 1);
			}
		} catch (QueryConvertException qce) {
		} catch (Exception e) {
		}
		// A start or end outside the string makes substring throw, which is caught above and ends
		// here as null.
		return null;
	}

	/**
	 * 関数の引数を設定
	 * @param args 引数カラム
	 */
	public void setArguments(SQLTableColumn[] args) throws ParseException {
		if (args.length != 2 && args.length != 3) {
			throw new ParseException(getFunctionName() + " function : Invalid argument count : " + args.length);
		}
		super.setArguments(args);
	}

}
