/*
 * Averages a numeric argument over the rows of an ObjectGroup. For a single value that is not a
 * group, it returns that argument's numeric value directly. Rows whose conversion fails or gives
 * null are left out of both the sum and the divisor. isGroupColumn reports true, so this column is
 * treated as an aggregate even when its argument is not.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.access.sql.ObjectGroup;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;
import com.belnonex.xml.xbrl.access.util.QueryUtils;

import java.math.BigDecimal;

/**
 * 平均関数カラム
 * 
 */
public class AverageFunctionColumn extends BigDecimalFunctionColumnBase {

	// 関数名
	public static final String NAME = "avg";


	// 関数名の取得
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
		if (source instanceof ObjectGroup) {
			BigDecimal sum = null;
			ObjectGroup objects = (ObjectGroup) source;
			int count = 0;
			int total = objects.size();
			for (int i = 0; i < total; i++) {
				try {
					// The divisor counts only the rows whose value converts to a number.
					BigDecimal result = arg.convertToBigDecimal(context, objects.get(i));
					if (result != null) {
						count++;
						if (sum == null) {
							sum = result;
						} else {
							sum = sum.add(result);
						}
					}
				} catch (QueryConvertException e) {
				}
			}
			// sum stays null when no row converted, so an empty or all-null group yields null and
			// count is never zero at the division. For values 2, null and 4, the sum is 6 over a
			// count of 2, giving 3.
			if (sum != null) {
				sum = QueryUtils.divide(sum, new BigDecimal(count), 15);
			}
			return sum;
		} else {
			try {
				// Outside a group, a conversion failure falls through to the null below instead of
				// propagating.
				return arg.convertToBigDecimal(context, source);
			} catch (QueryConvertException e) {
			}
			return null;
		}
	}


	public void setArguments(SQLTableColumn[] arguments) throws ParseException {
		if (arguments.length != 1) {
			throw new ParseException(getFunctionName() + " function : Invalid argument count : " + arguments.length);
		}
		super.setArguments(arguments);
	}


	/**
	 * グループカラム判定
	 * 
	 * @return グループカラムの場合true
	 */
	public boolean isGroupColumn() {
		return true;
	}
}
