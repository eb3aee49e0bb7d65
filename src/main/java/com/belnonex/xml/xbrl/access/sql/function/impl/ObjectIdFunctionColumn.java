/*
 * Returns the JVM identity hash code of an object as a BigDecimal, so that separate object
 * instances can be told apart in a query. The object is either the input itself or the value its
 * optional single argument yields. A null object gives zero, and this is not a group function.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

import java.math.BigDecimal;

/**
 * ObjectId関数カラムクラス。
 */
public class ObjectIdFunctionColumn extends BigDecimalFunctionColumnBase {

	/** 関数名 */
	public static final String NAME = "objectid";

	/** Zero */
	private static final BigDecimal ZERO = new BigDecimal("0");

	/**
	 * 関数名を取得
	 * @return 関数名
	 */
	public String getFunctionName() {
		return NAME;
	}

	/**
	 * object id(identityHashCode)を数値取得
	 * @param context クエリコンテキスト
	 * @param o 検査対象
	 * @return object id
	 */
	public BigDecimal convertToBigDecimal(XBRLQueryContext context, Object o) {
		SQLTableColumn[] args = getArguments();
		o = getObject(o);
		Object obj = null;
		// With no argument the input object itself is hashed, since setArguments allows zero or
		// one argument.
		if (args.length > 0) {
			obj = args[0].convertToObject(context, o);
		} else {
			obj = o;
		}
		if (obj == null)
			return ZERO;
		// Identity hash codes are not guaranteed unique, so two different objects can yield the
		// same number.
		return new BigDecimal(System.identityHashCode(obj));
	}

	/**
	 * 関数の引数を設定
	 * @param args 引数カラム
	 */
	public void setArguments(SQLTableColumn[] args) throws ParseException {
		if (args.length > 1) {
			throw new ParseException(getFunctionName() + " function : Invalid argument count : " + args.length);
		}
		super.setArguments(args);
	}

	/**
	 * グループ関数かを取得
	 * @return boolean
	 */
	public boolean isGroupColumn() {
		return false;
	}
}
