/*
 * Implements the SQL column function "constant", which reads a public field through reflection.
 * The first argument gives a class name and the second a field name, and the field's value becomes
 * the column value. A null name, an unknown class or a failed read gives null instead of an error.
 * Arguments after the second are accepted but not used.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl.java;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 定数取得 SQL カラム関数クラスです。
 */
public class ConstantMethodFunctionColumn extends MethodFunctionColumnBase {
	
	/**
	 * Object 型カラム値を返します。
	 * 
	 * @param ctx クエリコンテキスト
	 * @param ldata データ (LinkageData オブジェクト)
	 * @return カラム値
	 */
	public Object convertToObject(XBRLQueryContext ctx, Object ldata) {
		SQLTableColumn[] args = this.getArguments();
		
		// Both names are evaluated again for each row, so they can come from column data as well
		// as from literals.
		String clsName = args[0].convertToString(ctx, ldata);
		if (clsName == null) {
			return null;
		}
		
		String name = args[1].convertToString(ctx, ldata);
		if (name == null) {
			return null;
		}
		
		Class   cls;
		
		try {
		
			// Passing true runs the class's static initializers on first load, and the class is
			// resolved through this class's loader.
			cls = Class.forName(clsName, true, ConstantMethodFunctionColumn.class.getClassLoader());
		}
		catch (Exception ex) {
			return null;
		}
		
		Field[] flds = cls.getFields();
		
		for (int i = 0; i < flds.length; i++) {
			Field fld = flds[i];
			
			if ((fld.getModifiers() & Modifier.PUBLIC) == 0) {
				continue;
			}
			
			if (!fld.getName().equals(name)) {
				continue;
			}
			
			try {
				// The null receiver reads the static value, so a match is returned as is and any
				// primitive comes back boxed.
				return fld.get(null);
			}
			catch (IllegalArgumentException ex) {
			}
			catch (IllegalAccessException ex) {
			}
		}
		
		// Reached when no public field has the name or every read failed.
		return null;
	}
	
	/**
	 * 関数の名前を返します。
	 * 
	 * @return 関数の名前
	 */
	public String getFunctionName() {
		return "constant";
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
