/*
 * Counts rows in an ObjectGroup in one of three ways: all rows, only rows whose argument is
 * non-null, or only distinct non-null argument values when distinct is set. A single source that
 * is not a group counts as 0 or 1. isGroupColumn reports true, so the column is always handled as
 * an aggregate.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.ObjectGroup;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

/**
 * Count関数カラム
 *
 */
public class CountFunctionColumn extends BigDecimalFunctionColumnBase {

	//関数名
	public static final String NAME = "count";

	/** 重複排除フラグ*/
	private boolean distinct;


	/**
	 * @return distinct を戻します。
	 */
	public boolean isDistinct() {
		return distinct;
	}

	/**
	 * @param distinct distinct を設定.
	 */
	public void setDistinct(boolean distinct) {
		this.distinct = distinct;
	}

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

		SQLTableColumn[] args = getArguments();
		SQLTableColumn arg = null;
		if(args != null && args.length>0){
			arg = args[0];
		}
		int count = 0;

		if (source instanceof ObjectGroup) {
			ObjectGroup objects = (ObjectGroup) source;
			//引数がなければ件数をそのまま返す
			if(arg == null){
				// With no argument, every row counts, including rows whose values are null.
				return new BigDecimal(objects.size());
			}
			//引数チェック
			Set dupCheck  = new HashSet();
			for (int i = 0, total = objects.size(); i < total; i++) {
				// Keys come from convertToCompareObject, so distinct relies on their equals and
				// hashCode. For argument values a, null, a, b, the plain count is 3 and the
				// distinct count is 2.
				Object key = arg.convertToCompareObject(context,objects.get(i));
				if (key != null) {
					count++;
					//重複排除処理
					if(this.distinct){
						dupCheck.add(key);
					}
				}
			}

			//重複排除処理
			if(this.distinct){
				return new BigDecimal(dupCheck.size());
			}

			return new BigDecimal(count);
		} else {
			if (arg == null){
				return new BigDecimal(1);
			}
			// Outside a group the test uses convertToObject instead of convertToCompareObject,
			// giving 1 for a non-null value and 0 for null.
			Object result = arg.convertToObject(context, source);
			if (result == null){
				return new BigDecimal(0);
			}
			return new BigDecimal(1);
		}
	}


	/**
	 * 引数設定
	 *
	 * @param arguments 引数配列
	 * @exception ParseException パース例外
	 */
	public void setArguments(SQLTableColumn[] arguments) throws ParseException {
		// Zero or one argument is accepted; zero means no argument is checked per row.
		if (arguments.length > 1) {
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
