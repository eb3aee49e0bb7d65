/*
 * Implements the SQL column function "invoke_static", which calls a public static method through
 * reflection. The first argument gives the class, the second gives the method name, and the
 * remaining arguments are evaluated as call values. Candidates are filtered by name, parameter
 * count and adjustArguments, and the first call that returns normally gives the column value. Any
 * lookup or call failure gives null.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl.java;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * スタティックメソッド呼び出し SQL カラム関数クラスです。
 */
public class InvokeStaticMethodFunctionColumn extends MethodFunctionColumnBase {
	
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
		
		String methodName = args[1].convertToString(ctx, ldata);
		// An empty method name is rejected as well as null, because it cannot match any method.
		if ((methodName == null) || (methodName.length() == 0)) {
			return null;
		}
		
		// For ("pkg.Cls", "m", a), argv holds only the value of a.
		Object[]      argv = new Object[args.length - 2];
		
		for (int i = 0; i < argv.length; i++) {
		    argv[i] = args[i + 2].convertToObject(ctx, ldata);
		}
		
		Class   cls;
		Method  mth;
		
		try {
		
			cls = Class.forName(clsName, true, InvokeStaticMethodFunctionColumn.class.getClassLoader());
		}
		catch (Exception ex) {
			return null;
		}
		
		Method[] mths     = cls.getMethods();
		
		for (int i = 0; i < mths.length; i++) {
			mth = mths[i];
			
			// Both bits must be set, so public instance methods with the same name are skipped.
			if ((mth.getModifiers() & (Modifier.PUBLIC | Modifier.STATIC)) != (Modifier.PUBLIC | Modifier.STATIC)) {
				continue;
			}
			
			if (!methodName.equals(mth.getName())) {
				continue;
			}
			
			// Overloads are separated only by parameter count and by adjustArguments, so with two
			// overloads of equal count the first one in getMethods order that fits wins.
			if (mth.getParameterTypes().length != args.length - 2) {
				continue;
			}
			
			if (!adjustArguments(mth.getParameterTypes(), argv)) {
				continue;
			}
			
			try {
				// Static methods take a null receiver, and a void method gives null because
				// Method.invoke returns null for void.
				return mth.invoke(null, argv);
			}
			catch (IllegalArgumentException ex) {
			}
			catch (IllegalAccessException ex) {
			}
			catch (InvocationTargetException ex) {
			}
		}
		
		// Reached when the class has no matching method or every call threw.
		return null;
	}
	
	/**
	 * 関数の名前を返します。
	 * 
	 * @return 関数の名前
	 */
	public String getFunctionName() {
		return "invoke_static";
	}

	/**
	 * 関数の引数をセットします。
	 * 
	 * @param cols SQL テーブルカラム列
	 * @exception ParseException 解析例外が発生した場合
	 */
	public void setArguments(SQLTableColumn[] cols) throws ParseException {
		
		// The method name is required, while call arguments may be absent.
		if (cols.length < 2) {
			throw new ParseException(getFunctionName() + " function : Invalid argument count : " + cols.length);
		}
		
		super.setArguments(cols);
	}
}
