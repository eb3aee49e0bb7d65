package com.belnonex.xml.xbrl.access.sql.function.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.column.StringColumnBase;
import com.belnonex.xml.xbrl.access.sql.function.SQLFunctionTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

/**
 * 文字列関数カラム基底クラス。
 */
public abstract class StringFunctionColumnBase
		extends StringColumnBase implements SQLFunctionTableColumn {

	/** カラム名 */
	private String columnName;

	/** 引数 */
	private SQLTableColumn[] args = new SQLTableColumn[0];

	/**
	 * カラム名を設定
	 * @param s String
	 */
	public void setColumnName(String s) {
		columnName = s;
	}

	/**
	 * オブジェクトに変換
	 * @param context クエリコンテキスト
	 * @param o 検査対象
	 * @return オブジェクト
	 */
	public Object convertToObject(XBRLQueryContext context, Object o) {
		// The object form of every string function is its string result.
		return convertToString(context, o);
	}

	/**
	 * クラスがサポート対象か検査
	 * @param c クラス
	 * @return boolean
	 */
	public boolean isSupportedDataClass(Class c) {
		// A data class is supported only when every argument supports it. With no arguments, every
		// class is supported.
		for (int i = 0; i < args.length; i++) {
			if (!args[i].isSupportedDataClass(c)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * カラム名を取得
	 * @return カラム名
	 */
	public String getName() {
		// Without an explicit column name, the function name serves as the name.
		if (columnName == null) {
			return getFunctionName();
		}
		return columnName;
	}

	/**
	 * 関数の引数を設定
	 * @param args 引数カラム
	 */
	public void setArguments(SQLTableColumn[] args) throws ParseException {
		// Stores the array as given. Subclasses check the argument count before calling this.
		this.args = args;
	}

	/**
	 * 引数を取得。
	 * @return SQLTableColumn[]
	 */
	protected SQLTableColumn[] getArguments() {
		return args;
	}

	/**
	 * 引数にグループ関数を含むか取得
	 * @return boolean
	 */
	public boolean isGroupColumn() {
		// A string function counts as a grouping column when any of its arguments is one, as with
		// upper over max.
		SQLTableColumn[] cols = getArguments();
		if (cols != null) {
			for (int i = 0; i < cols.length; i++) {
				if (cols[i].isGroupColumn()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * boolean関数か取得。
	 * @return boolean
	 */
	public boolean isBooleanFunction() {
		return false;
	}
}
