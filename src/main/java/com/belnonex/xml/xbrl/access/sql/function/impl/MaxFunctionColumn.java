/*
 * Computes the largest numeric value of its single argument column, as a group function. When
 * given an ObjectGroup it converts each member through the argument column and keeps the greatest
 * non-null result. Any other input is converted directly and returned. Conversion reads the first
 * argument slot, and setArguments accepts exactly one argument.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.access.sql.ObjectGroup;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

import java.math.BigDecimal;

/**
 * Max関数カラムクラス。
 */
public class MaxFunctionColumn extends BigDecimalFunctionColumnBase {

	/** Max関数名 */
	public static final String NAME = "max";

	/**
	 * Max関数名を取得
	 * @return Max関数名
	 */
	public String getFunctionName() {
		return NAME;
	}

	/**
	 * BigDecimalのMax値を変換
	 * @param context クエリコンテキスト
	 * @param o 検査対象
	 * @return BigDecimalのMax値
	 */
	public BigDecimal convertToBigDecimal(XBRLQueryContext context, Object o) {
		// Only the first argument is read, which the argument count check in setArguments makes
		// the sole one.
		SQLTableColumn column = getArguments()[0];
		if (o instanceof ObjectGroup) {
			BigDecimal cmpVal = null;
			ObjectGroup group = (ObjectGroup)o;
			int c = group.size();
			for (int i = 0; i < c; i++) {
				// Members that give null or throw QueryConvertException are skipped, so for 3,
				// null, 7 the result is 7. An empty or all-null group returns null rather than a
				// number.
				Object od = group.get(i);
				try {
					BigDecimal d = column.convertToBigDecimal(context, od);
					if (d != null) {
						if (cmpVal == null) {
							cmpVal = d;
						} else {
							// compareTo ignores scale, so equal values tie and the first one seen
							// is kept: of 7.0 then 7 the result is 7.0.
							if (cmpVal.compareTo(d) < 0) {
								cmpVal = d;
							}
						}
					}
				} catch (QueryConvertException qce) {
				}
			}
			return cmpVal;
		}
		try {
			return column.convertToBigDecimal(context, o);
		} catch (QueryConvertException qce) {
			return null;
		}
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

	/**
	 * グループ関数化
	 * @return 真
	 */
	public boolean isGroupColumn() {
		return true;
	}

}
