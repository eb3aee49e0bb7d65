/*
 * Totals the numeric values of its single argument column, as a group function. For an
 * ObjectGroup, each member is converted through the argument column and the non-null results are
 * added with BigDecimal arithmetic, so no precision is lost. Any other input is converted and
 * returned as is. setArguments accepts exactly one argument.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.access.sql.ObjectGroup;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

import java.math.BigDecimal;

/**
 * Sum関数カラムクラス。
 */
public class SumFunctionColumn extends BigDecimalFunctionColumnBase {

	/** Sum関数名 */
	public static final String NAME = "sum";

	/**
	 * Sum関数名を取得
	 * @return Sum関数名
	 */
	public String getFunctionName() {
		return NAME;
	}

	/**
	 * BigDecimalのSum値を変換
	 * @param context クエリコンテキスト
	 * @param o 検査対象
	 * @return BigDecimalのSum値
	 */
	public BigDecimal convertToBigDecimal(XBRLQueryContext context, Object o) {
		SQLTableColumn column = getArguments()[0];
		if (o instanceof ObjectGroup) {
			BigDecimal sumVal = null;
			ObjectGroup group = (ObjectGroup)o;
			int c = group.size();
			for (int i = 0; i < c; i++) {
				Object od = group.get(i);
				try {
					BigDecimal d = column.convertToBigDecimal(context, od);
					if (d != null) {
						// The total starts as null rather than zero. So an empty group, or one
						// whose members all give null or fail to convert, returns null instead of
						// 0. For 1.5, null, 2 the result is 3.5.
						if (sumVal == null) {
							sumVal = d;
						} else {
							sumVal = sumVal.add(d);
						}
					}
				} catch (QueryConvertException qce) {
				}
			}
			return sumVal;
		}
		try {
			// Outside a group the sum of one value is that value itself, and a conversion failure
			// gives null.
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
