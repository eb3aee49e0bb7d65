/*
 * Implements the SQL column function "construct", which creates an object through reflection. The
 * first argument gives a class name, and each later argument is evaluated and passed to a public
 * constructor with that many parameters. The first constructor that adjustArguments accepts and
 * that builds without throwing gives the result. A null class name, an unknown class or no usable
 * constructor gives null.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl.java;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;

/**
 * クラス生成 SQL カラム関数クラスです。
 */
public class ConstructMethodFunctionColumn extends MethodFunctionColumnBase {
	
	/**
	 * Object 型カラム値を返します。
	 * 
	 * @param ctx クエリコンテキスト
	 * @param ldata データ (LinkageData オブジェクト)
	 * @return カラム値
	 */
	public Object convertToObject(XBRLQueryContext ctx, Object ldata) {
		SQLTableColumn[] args = this.getArguments();
		
		String clsName = args[0].convertToString(ctx, ldata);
		if (clsName == null) {
			return null;
		}
		
		// With arguments ("pkg.Cls", x, y), argv has length 2 and holds the values of x and y in
		// order.
		Object[]      argv = new Object[args.length - 1];
		
		for (int i = 0; i < argv.length; i++) {
		    argv[i] = args[i + 1].convertToObject(ctx, ldata);
		}
		
		Class   cls;
		
		try {
		
			// true runs the static initializers when the class loads, and the class is resolved
			// with this class's loader.
			cls = Class.forName(clsName, true, ConstructMethodFunctionColumn.class.getClassLoader());
		}
		catch (Exception ex) {
			return null;
		}
		
		Constructor[] cons = cls.getConstructors();
		
		for (int i = 0; i < cons.length; i++) {
			Constructor con   = cons[i];
			
			if ((con.getModifiers() & Modifier.PUBLIC) == 0) {
				continue;
			}
			
			// Only constructors whose parameter count equals the value count are tried, since
			// there are no varargs or default handling.
			if (con.getParameterTypes().length != args.length - 1) {
				continue;
			}
			
			// adjustArguments is passed both the parameter types and argv, and a false result
			// skips that constructor.
			if (!adjustArguments(con.getParameterTypes(), argv)) {
				continue;
			}
			
			try {
				// An exception thrown inside the constructor is swallowed, and the loop goes on to
				// the next candidate.
				return con.newInstance(argv);
			}
			catch (IllegalArgumentException ex) {
			}
			catch (IllegalAccessException ex) {
			}
			catch (InstantiationException ex) {
			}
			catch (InvocationTargetException ex) {
			}
		}
		
		// getConstructors has no fixed order, so when several constructors fit, which one runs is
		// not defined.
		return null;
	}
	
	/**
	 * 関数の名前を返します。
	 * 
	 * @return 関数の名前
	 */
	public String getFunctionName() {
		return "construct";
	}

	/**
	 * 関数の引数をセットします。
	 * 
	 * @param cols SQL テーブルカラム列
	 * @exception ParseException 解析例外が発生した場合
	 */
	public void setArguments(SQLTableColumn[] cols) throws ParseException {
		
		// The class name alone is enough, and it selects a public no-argument constructor.
		if (cols.length < 1) {
			throw new ParseException(getFunctionName() + " function : Invalid argument count : " + cols.length);
		}
		
		super.setArguments(cols);
	}
}
