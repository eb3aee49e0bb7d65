/*
 * Returns the length of its single argument's string form as a BigDecimal, with a null string
 * counting as 0.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

import java.math.BigDecimal;

/**
 * Length関数カラム
 *
 *
 */
public class LengthFunctionColumn extends BigDecimalFunctionColumnBase {

	//関数名
	public static final String NAME = "length";

	//ゼロ値
	private static final BigDecimal ZERO = new BigDecimal(0);


	//関数名の取得
	public String getFunctionName() {
		return NAME;
	}


	/**
	 * BigDecimal型への変換
	 * @param context クエリーコンテキスト
	 * @param source 変換元値
	 * @return 変換結果値
	 */
	public BigDecimal convertToBigDecimal(XBRLQueryContext context, Object source) {
		String str = getArguments()[0].convertToString(context, source);
		if (str == null) {
			return ZERO;
		}
		// String.length counts UTF-16 code units, so a supplementary character counts as 2. Going
		// through double keeps the value exact, since every int fits a double, so "abc" gives 3.
		return new BigDecimal((double)str.length());
	}


	/**
	 * 引数設定
	 *
	 * @param arguments 引数配列
	 * @exception ParseException パース例外
	 */
	public void setArguments(SQLTableColumn[] arguments) throws ParseException {
		// Exactly one argument is accepted, so getArguments()[0] is present when converting.
		if (arguments.length != 1) {
			throw new ParseException(getFunctionName() + " function : Invalid argument count : " + arguments.length);
		}
		super.setArguments(arguments);
	}

}
