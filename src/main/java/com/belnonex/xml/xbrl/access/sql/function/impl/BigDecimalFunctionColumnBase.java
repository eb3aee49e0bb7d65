package com.belnonex.xml.xbrl.access.sql.function.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumnBase;
import com.belnonex.xml.xbrl.access.sql.function.SQLFunctionTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Date;

/**
 * 関数カラム抽象クラス
 * 
 */
public abstract class BigDecimalFunctionColumnBase extends SQLTableColumnBase implements SQLFunctionTableColumn {

	// カラム名
	private String columnName;

	// 引数
	private SQLTableColumn[] args = new SQLTableColumn[0];

	// フォーマット
	private BigDecimalFormat decimalFormat;
	{
		// Pattern "#" alone allows no fraction digits and gives no grouping separators; raising
		// the maximum to 340 keeps decimals from being rounded away when formatted.
		StringBuffer format = new StringBuffer("#");
		DecimalFormat df = new DecimalFormat(format.toString());
		df.setMaximumFractionDigits(340);
		decimalFormat = new BigDecimalFormat(df);
	}

	/**
	 * カラム名の設定
	 * 
	 * @param columnName
	 *            カラム名
	 */
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	// 引数のgetter
	protected SQLTableColumn[] getArguments() {
		return args;
	}


	/**
	 * Object型への変換
	 * 
	 * @param context
	 *            クエリーコンテキスト
	 * @param source
	 *            変換元値
	 * @return 変換結果値
	 */
	public Object convertToObject(XBRLQueryContext context, Object source) {
		// A failed conversion gives null instead of an exception.
		try {
			return convertToBigDecimal(context, source);
		} catch (QueryConvertException e) {
		}
		return null;
	}


	/**
	 * ブール値型への変換
	 * 
	 * @param context
	 *            クエリーコンテキスト
	 * @param source
	 *            変換元値
	 * @return 変換結果値
	 */
	public boolean convertToBoolean(XBRLQueryContext context, Object source) throws QueryConvertException {
		// Numeric functions are never boolean.
		return false;
	}


	/**
	 * 比較
	 * 
	 * @param context
	 *            クエリーコンテキスト
	 * @param o1
	 *            比較元値
	 * @param o2
	 *            比較先値
	 * @return 比較結果
	 */
	public int compare(XBRLQueryContext context, Object o1, Object o2) {
		// If either side is null or fails to convert, the values compare as equal (0).
		try {
			BigDecimal bd1 = convertToBigDecimal(context, o1);
			BigDecimal bd2 = convertToBigDecimal(context, o2);
			if (bd1 != null & bd2 != null) {
				return bd1.compareTo(bd2);
			}
		} catch (QueryConvertException e) {
		}
		return 0;
	}


	/**
	 * 日付型への変換
	 * 
	 * @param context
	 *            クエリーコンテキスト
	 * @param source
	 *            変換元値
	 * @return 変換結果値
	 */
	public Date convertToDate(XBRLQueryContext context, Object source) {
		return null;
	}


	/**
	 * 整数値型への変換
	 * 
	 * @param context
	 *            クエリーコンテキスト
	 * @param source
	 *            変換元値
	 * @return 変換結果値
	 */
	public int convertToInt(XBRLQueryContext context, Object source) {
		try {
			// Null and failure both give 0; intValue drops the fraction and keeps only the low 32
			// bits of a value too large for int, e.g. 2.9 becomes 2.
			BigDecimal value = convertToBigDecimal(context, source);
			if (value == null) {
				return 0;
			}
			return value.intValue();
		} catch (QueryConvertException e) {
		}
		return 0;
	}


	/**
	 * 文字列型への変換
	 * 
	 * @param context
	 *            クエリーコンテキスト
	 * @param source
	 *            変換元値
	 * @return 変換結果値
	 */
	public String convertToString(XBRLQueryContext context, Object source) {
		// One format instance serves every call on this column, and DecimalFormat is not
		// thread-safe, hence the lock.
		synchronized (decimalFormat) {
			try {
				BigDecimal value = convertToBigDecimal(context, source);
				if (value == null) {
					return null;
				}
				return decimalFormat.format(value);
			} catch (QueryConvertException e) {
			}
			return null;
		}
	}


	/**
	 * 対応データクラス判定
	 * 
	 * @param c
	 *            データクラス
	 * @return 引数がtrueの場合、本関数で対応可能なデータクラスである
	 */
	public boolean isSupportedDataClass(Class c) {
		// 引数のデータクラス判定
		for (int i = 0; i < args.length; i++) {
			// Every argument must support the class; with no arguments the result is true.
			if (!args[i].isSupportedDataClass(c)) {
				return false;
			}
		}
		// 引数のデータクラス判定を合格した場合、true
		return true;
	}


	/**
	 * ブール値判定
	 * 
	 * @return ブール値である場合、true
	 */
	public boolean isBooleanFunction() {
		return false;
	}


	/**
	 * カラム名の取得
	 * 
	 * @return カラム名
	 */
	public String getName() {
		// An alias set through setColumnName takes precedence over the function name.
		if (columnName == null) {
			return getFunctionName();
		}
		return columnName;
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
		// Stores the array as given with no count check; subclasses check the count before calling
		// this.
		args = arguments;
	}


	/**
	 * 結果オブジェクトクラスの判定
	 * 
	 * @param clazz
	 *            結果オブジェクトクラス
	 * @return 対応している結果オブジェクトクラスである場合、true
	 */
	public boolean matchesResultObjectClass(Class clazz) {
		return false;
	}


	/**
	 * 共通項カラム取得
	 * 
	 * @param context
	 *            クエリーコンテキスト
	 * @param source
	 *            変換元値
	 * @return カラム値
	 */
	public Object convertToCompareObject(XBRLQueryContext context, Object source) {
		try {
			// The compare key is the numeric value itself, or null when conversion fails.
			return convertToBigDecimal(context, source);
		} catch (QueryConvertException e) {
		}
		return null;
	}


	/**
	 * グループカラム判定
	 * 
	 * @return グループカラムの場合true
	 */
	public boolean isGroupColumn() {

		SQLTableColumn[] args = getArguments();

		// True when any argument is a group column, so a function wrapping an aggregate counts as
		// one too.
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
