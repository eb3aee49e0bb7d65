package com.belnonex.xml.xbrl.access.sql.function.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

import java.math.BigDecimal;
import java.util.Date;

/**
 * If関数カラム
 *
 */
public class IfFunctionColumn extends StringFunctionColumnBase {

	//関数名の取得
	public String getFunctionName() {
		return "if";
	}


	/**
	 * 文字列型への変換
	 * @param context クエリーコンテキスト
	 * @param source 変換元値
	 * @return 変換結果値
	 *
	 */
	public String convertToString(XBRLQueryContext context, Object source) {
		// Every conversion delegates to the chosen branch, so the branch picked, and with it the
		// result type, can change from row to row.
		return getTargetColumn(context, source).convertToString(context, source);
	}


	/**
	 * Object型への変換
	 * @param context クエリーコンテキスト
	 * @param source 変換元値
	 * @return 変換結果値
	 */
	public Object convertToObject(XBRLQueryContext context, Object source) {
		return getTargetColumn(context, source).convertToObject(context, source);
	}


	/**
	 * BigDecimal型への変換
	 * @param context クエリーコンテキスト
	 * @param source 変換元値
	 * @return 変換結果値
	 */
	public BigDecimal convertToBigDecimal(XBRLQueryContext context, Object source) {
		try {
			// A failed conversion in the chosen branch gives null.
			return getTargetColumn(context, source).convertToBigDecimal(context, source);
		} catch (QueryConvertException e) {
		}
		return null;
	}


	/**
	 * ブール値型への変換
	 * @param context クエリーコンテキスト
	 * @param source 変換元値
	 * @return 変換結果値
	 */
	public boolean convertToBoolean(XBRLQueryContext context, Object source) throws QueryConvertException {
		return getTargetColumn(context, source).convertToBoolean(context, source);
	}


	/**
	 * 日付型への変換
	 * @param context クエリーコンテキスト
	 * @param source 変換元値
	 * @return 変換結果値
	 */
	public Date convertToDate(XBRLQueryContext context, Object source) throws QueryConvertException {
		return getTargetColumn(context, source).convertToDate(context, source);
	}


	/**
	 * 整数値型への変換
	 * @param context クエリーコンテキスト
	 * @param source 変換元値
	 * @return 変換結果値
	 */
	public int convertToInt(XBRLQueryContext context, Object source) throws QueryConvertException {
		return getTargetColumn(context, source).convertToInt(context, source);
	}


	/**
	 * 共通項カラム取得
	 *
	 * @param context クエリーコンテキスト
	 * @param source 変換元値
	 * @return カラム値
	 */
	public Object convertToCompareObject(XBRLQueryContext context, Object source) {
		return getTargetColumn(context, source).convertToCompareObject(context, source);
	}


	//使用対象カラムの取得
	private SQLTableColumn getTargetColumn(XBRLQueryContext context, Object source) {
		// Picks args[1] when args[0] is true and args[2] otherwise; a condition that fails to
		// convert also picks args[2], acting as false.
		SQLTableColumn[] args = getArguments();
		SQLTableColumn result = null;
		//引数確認
		try{
			boolean res = args[0].convertToBoolean(context, source);
			if (res) {
				result = args[1];
			}else {
				result = args[2];
			}
		}catch(QueryConvertException qce){
			result = args[2];
		}
		return result;
	}


	/**
	 * 引数設定
	 *
	 * @param arguments 引数配列
	 * @exception ParseException パース例外
	 */
	public void setArguments(SQLTableColumn[] arguments) throws ParseException {
		// Exactly three arguments (condition, then-value, else-value), because getTargetColumn
		// reads indexes 0 to 2 without checking.
		if (arguments.length != 3) {
			throw new ParseException(getFunctionName() + " function : Invalid argument count : " + arguments.length);
		}
		super.setArguments(arguments);
	}


	/**
	 * 対応データクラス判定
	 *
	 * @param c データクラス
	 * @return 引数がtrueの場合、本関数で対応可能なデータクラスである
	 */
	public boolean isSupportedDataClass(Class c) {
		// Accepts every data class without consulting its arguments.
		return true;
	}

}
