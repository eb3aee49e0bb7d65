package com.belnonex.xml.xbrl.access.sql.function.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumnBase;
import com.belnonex.xml.xbrl.access.sql.function.SQLFunctionTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 関数カラム抽象クラス
 *
 */
public abstract class BooleanFunctionColumnBase extends SQLTableColumnBase implements SQLFunctionTableColumn {

	//カラム名
	private String columnName;

	//引数
	private SQLTableColumn[] args = new SQLTableColumn[0];


	/**
	 * カラム名の設定
	 * @param columnName カラム名
	 */
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	//引数のgetter
	protected SQLTableColumn[] getArguments() {
		return args;
	}


	/**
	 * Object型への変換
	 * @param context クエリーコンテキスト
	 * @param source 変換元値
	 * @return 変換結果値
	 */
	public Object convertToObject(XBRLQueryContext context, Object source) {
		try {
			// A failed conversion gives null here, whereas convertToString gives "false".
			return Boolean.valueOf(convertToBoolean(context, source));
		} catch (QueryConvertException e) {
		}
		return null;
	}


	/**
	 * BigDecimal型への変換
	 * @param context クエリーコンテキスト
	 * @param source 変換元値
	 * @return 変換結果値
	 */
	public BigDecimal convertToBigDecimal(XBRLQueryContext context, Object source) throws QueryConvertException {
		// Boolean functions have no numeric value.
		return null;
	}


	/**
	 * 比較
	 * @param context クエリーコンテキスト
	 * @param o1 比較元値
	 * @param o2 比較先値
	 * @return 比較結果
	 */
	public int compare(XBRLQueryContext context, Object o1, Object o2) {
		// Orders false before true; a failure on either side compares as equal.
		try {
			boolean b1 = convertToBoolean(context, o1);
			boolean b2 = convertToBoolean(context, o2);
			if (b1 == b2) {
				return 0;
			}else {
				if (b1){
					return 1;
				}else{
					return -1;
				}
			}
		} catch (QueryConvertException e) {
		}
		return 0;
	}


	/**
	 * 日付型への変換
	 * @param context クエリーコンテキスト
	 * @param source 変換元値
	 * @return 変換結果値
	 */
	public Date convertToDate(XBRLQueryContext context, Object source) {
		return null;
	}


	/**
	 * 整数値型への変換
	 * @param context クエリーコンテキスト
	 * @param source 変換元値
	 * @return 変換結果値
	 */
	public int convertToInt(XBRLQueryContext context, Object source) {
		// Always 0, even for true.
		return 0;
	}


	/**
	 * 文字列型への変換
	 * @param context クエリーコンテキスト
	 * @param source 変換元値
	 * @return 変換結果値
	 */
	public String convertToString(XBRLQueryContext context, Object source) {
		// A failed conversion yields the text "false", so this never returns null.
		try{
			return String.valueOf(convertToBoolean(context, source));
		}catch(QueryConvertException qce){
		}
		return "false";
	}


	/**
	 * 対応データクラス判定
	 * @param c データクラス
	 * @return 引数がtrueの場合、本関数で対応可能なデータクラスである
	 */
	public boolean isSupportedDataClass(Class c) {
		//引数のデータクラス判定
		for (int i = 0; i < args.length; i++) {
			// Every argument must support the class; with no arguments the result is true.
			if (!args[i].isSupportedDataClass(c)) {
				return false;
			}
		}
		//引数のデータクラス判定を合格した場合、true
		return true;
	}


	/**
	 * ブール値判定
	 *
	 * @return ブール値である場合、true
	 */
	public boolean isBooleanFunction() {
		// Marks every subclass as a boolean function.
		return true;
	}

	/**
	 * カラム名の取得
	 *
	 * @return カラム名
	 */
	public String getName() {
		if (columnName == null) {
			return getFunctionName();
		}else {
			return columnName;
		}
	}


	/**
	 * 引数設定
	 *
	 * @param arguments 引数配列
	 * @exception ParseException パース例外
	 */
	public void setArguments(SQLTableColumn[] arguments) throws ParseException {
		// No count check here; subclasses that need one check before calling this.
		args = arguments;
	}


	/**
	 * 結果オブジェクトクラスの判定
	 *
	 * @param clazz 結果オブジェクトクラス
	 * @return 対応している結果オブジェクトクラスである場合、true
	 */
	public boolean matchesResultObjectClass(Class clazz) {
		return false;
	}


	/**
	 * 共通項カラム取得
	 *
	 * @param context クエリーコンテキスト
	 * @param source 変換元値
	 * @return カラム値
	 */
	public Object convertToCompareObject(XBRLQueryContext context, Object source) {
		// The compare key is the text "true" or "false", so a failed conversion groups together
		// with false.
		return convertToString(context, source);
	}


	/**
	 * グループカラム判定
	 *
	 * @return グループカラムの場合true
	 */
	public boolean isGroupColumn() {

		SQLTableColumn[] args = getArguments();

		// Any group argument makes this a group column.
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				SQLTableColumn arg = args[i];
				if (arg.isGroupColumn())
					return true;
			}
		}

		return false;
	}


}
