/*
 * Rounds the first argument's number to a scale taken from an optional second argument, which
 * defaults to 0. Subclasses choose the rounding rule through getRoundMode. A value that fails to
 * convert gives null. A scale argument that is null or fails to convert falls back to 0.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

import java.math.BigDecimal;

/**
 * 丸め関数カラム基底クラス。
 */
public abstract class RoundFunctionColumnBase extends BigDecimalFunctionColumnBase {


	/**
	 * BigDecimalの丸め値を変換
	 * @param context クエリコンテキスト
	 * @param o 検査対象
	 * @return BigDecimalの丸め値
	 */
	public BigDecimal convertToBigDecimal(XBRLQueryContext context, Object o) {
		SQLTableColumn[] args = getArguments();
		SQLTableColumn column = args[0];
		SQLTableColumn sClolumn = null;
		int scale = 0;
		if (args.length > 1) {
			sClolumn = args[1];
		}

		BigDecimal d = null;
		Object obj = getObject(o);
		try {
			d = column.convertToBigDecimal(context, obj);
			if (d != null) {
				if (sClolumn != null) {
					try {
						BigDecimal nd = sClolumn.convertToBigDecimal(context, obj);
						if (nd != null) {
							// intValue truncates, so a scale of 1.9 becomes 1. A negative scale
							// rounds to the left of the decimal point.
							scale = nd.intValue();
						}
					} catch (QueryConvertException qce1) {
					}
				}
			}
		} catch (QueryConvertException qce2) {
		}

		if (d != null) {
			// Scale is only ever reduced, never padded: with scale 2 and half-up rounding, 1.2345
			// becomes 1.23 while 1.2 stays 1.2 rather than 1.20.
			if (d.scale() > scale) {
				return d.setScale(scale, getRoundMode(d));
			}
			return d;
		}
		return null;
	}

	/**
	 * 関数レスポンスの丸めモード取得。
	 * @param d 処理対象
	 * @return 丸めモード
	 */
	protected abstract int getRoundMode(BigDecimal d);

	/**
	 * 関数の引数を設定
	 * @param args 引数カラム
	 */
	public void setArguments(SQLTableColumn[] args) throws ParseException {
		if (args.length < 1 || args.length > 2) {
			throw new ParseException(getFunctionName() + " function : Invalid argument count : " + args.length);
		}
		super.setArguments(args);
	}


}
