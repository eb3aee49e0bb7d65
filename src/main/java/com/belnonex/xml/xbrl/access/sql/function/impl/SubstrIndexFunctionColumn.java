/*
 * Keeps the part of a string up to or after a given count of separator occurrences, in the style
 * of SQL substring_index. It takes exactly three arguments: text, separator and count. The text is
 * split on the literal separator; a positive count keeps that many leading pieces, a negative
 * count keeps that many trailing pieces. The kept pieces and the separator are passed to
 * StringUtils.join. Null or empty text or separator, a zero count, or any exception give null.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;
import com.belnonex.xml.xbrl.util.StringUtils;

import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * Substr_Index関数カラムクラス。
 */
public class SubstrIndexFunctionColumn extends StringFunctionColumnBase {

	/**
	 * 関数名を取得
	 * @return String
	 */
	public String getFunctionName() {
		return "substr_index";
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
		String sep = args[1].convertToString(context, o);
		if (StringUtils.isNullOrEmpty(str)) {
			return null;
		}
		if (StringUtils.isNullOrEmpty(sep)) {
			return null;
		}

		try {
			int c = args[2].convertToBigDecimal(context, o).intValue();
			if (c == 0) {
				return null;
			}
			// Pattern.quote makes the separator literal, so "." is not a wildcard. The limit -1
			// keeps trailing empty pieces, so "a,b," splits into three pieces.
			String[] params = str.split(Pattern.quote(sep), -1);
			String[] nparams;
			if (c > 0) {
				// For "a.b.c" split on "." with count 2, pieces a and b are kept; a count of 5
				// keeps all three pieces.
				int to = (params.length > c) ? c : params.length;
				nparams = Arrays.copyOfRange(params, 0, to);
			} else {
				// A count of -2 gives from = 3 - 2 = 1, keeping b and c. A count larger in
				// magnitude than the number of pieces starts at 0 and keeps every piece.
				int from = (params.length > (-1) * c) ? params.length + c : 0;
				nparams = Arrays.copyOfRange(params, from, params.length);
			}
			return StringUtils.join(nparams, sep);

		} catch (QueryConvertException qce) {
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 関数の引数を設定
	 * @param args 引数カラム
	 */
	public void setArguments(SQLTableColumn[] args) throws ParseException {
		if (args.length != 3) {
			throw new ParseException(getFunctionName() + " function : Invalid argument count : " + args.length);
		}
		super.setArguments(args);
	}

}
