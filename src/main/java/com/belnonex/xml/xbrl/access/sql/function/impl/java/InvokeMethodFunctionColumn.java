/*
 * Evaluates invoke(target, methodName, args...) by reflection: the first column gives the object,
 * the second the method name, and any further columns become the call arguments. It scans the
 * target class's public methods for one with that name and arity whose parameter types
 * adjustArguments accepts, and returns the result of the first call that succeeds. It returns null
 * when the target is null, the name is empty, nothing matches or every call fails. setArguments
 * requires at least two columns, so convertToObject can read args[0] and args[1].
 */
package com.belnonex.xml.xbrl.access.sql.function.impl.java;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * メソッド呼び出し SQL カラム関数クラスです。
 */
public class InvokeMethodFunctionColumn extends MethodFunctionColumnBase {
	
	/**
	 * Object 型カラム値を返します。
	 * 
	 * @param ctx クエリコンテキスト
	 * @param ldata データ (LinkageData オブジェクト)
	 * @return カラム値
	 */
	public Object convertToObject(XBRLQueryContext ctx, Object ldata) {
		SQLTableColumn[] args = this.getArguments();
		
		Object target = args[0].convertToObject(ctx, ldata);
		if (target == null) {
			return null;
		}
		
		String methodName = args[1].convertToString(ctx, ldata);
		if ((methodName == null) || (methodName.length() == 0)) {
			return null;
		}
		
		// argv holds only the trailing arguments; for invoke(x, 'substring', 1, 3) args.length is
		// 4, so argv has 2 elements taken from args[2] and args[3].
		Object[]      argv = new Object[args.length - 2];
		
		for (int i = 0; i < argv.length; i++) {
		    argv[i] = args[i + 2].convertToObject(ctx, ldata);
		}
		
		Class  cls = target.getClass();
		Method mth;
		
		Method[] mths     = cls.getMethods();
		
		for (int i = 0; i < mths.length; i++) {
			mth = mths[i];
			
			if (!methodName.equals(mth.getName())) {
				continue;
			}
			
			if ((mth.getModifiers() & Modifier.PUBLIC) == 0) {
				continue;
			}
			
			// This arity check compares against the same count used to size argv, so invoke(x,
			// 'm') only considers methods with no parameters.
			if (mth.getParameterTypes().length != args.length - 2) {
				continue;
			}
			
			if (!adjustArguments(mth.getParameterTypes(), argv)) {
				continue;
			}
			
			// A call that throws is ignored and the loop moves on to the next candidate with the
			// same name, so another overload can still succeed; if none does, null is returned
			// below.
			try {
				return mth.invoke(target, argv);
			}
			catch (IllegalArgumentException ex) {
			}
			catch (IllegalAccessException ex) {
			}
			catch (InvocationTargetException ex) {
			}
		}
		
		return null;
	}
	
	/**
	 * 関数の名前を返します。
	 * 
	 * @return 関数の名前
	 */
	public String getFunctionName() {
		return "invoke";
	}

	/**
	 * 関数の引数をセットします。
	 * 
	 * @param cols SQL テーブルカラム列
	 * @exception ParseException 解析例外が発生した場合
	 */
	public void setArguments(SQLTableColumn[] cols) throws ParseException {
		
		if (cols.length < 2) {
			throw new ParseException(getFunctionName() + " function : Invalid argument count : " + cols.length);
		}
		
		super.setArguments(cols);
	}
}
