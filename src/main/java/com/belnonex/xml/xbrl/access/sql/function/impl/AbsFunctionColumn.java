/*
 * Returns the absolute value of its single argument as a BigDecimal. The argument is evaluated
 * against whatever getObject yields for the source, not against the source itself.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

import java.math.BigDecimal;

/**
 * Abs関数カラム
 *
 */
public class AbsFunctionColumn extends BigDecimalFunctionColumnBase {

	//関数名
	public static final String NAME = "abs";


	//関数名の取得
	public String getFunctionName() {
		return NAME;
	}


	/**
	 * BigDecimal型への変換
	 * 
	 * @param context
	 *            クエリーコンテキスト
	 * @param source
	 *            変換元値
	 * @return 変換結果値
	 */
	public BigDecimal convertToBigDecimal(XBRLQueryContext context, Object source) {
		SQLTableColumn arg = getArguments()[0];
		BigDecimal result = null;

		Object object = null;

		object = getObject(source);
		try {
			// A conversion failure and a null value both give null, so a non-numeric input yields
			// no value rather than an error. Only a negative value is negated: -3.5 becomes 3.5,
			// while 0 and 2 pass through unchanged.
			result = arg.convertToBigDecimal(context, object);
			if (result == null) {
				return null;
			} else if (result.signum() < 0) {
				return result.negate();
			} else {
				return result;
			}
		} catch (QueryConvertException e) {
			return null;
		}
	}


	/**
	 * 引数設定
	 * 
	 * @param arguments
	 *            引数配列
	 * @exception ParseException
	 *                パース例外
	 */
	public void setArguments(SQLTableColumn[] arguments) throws ParseException {
		// Any count other than one is rejected at parse time, so the conversion can read
		// getArguments()[0].
		if (arguments.length != 1) {
			throw new ParseException(getFunctionName() + " function : Invalid argument count : " + arguments.length);
		}
		super.setArguments(arguments);
	}

}
