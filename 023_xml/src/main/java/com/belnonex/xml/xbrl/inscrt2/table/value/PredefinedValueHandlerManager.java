/*
 * Picks the value handler that edits and checks a cell. It first defers to whatever handler the
 * parent manager already has for that cell, and otherwise chooses by the type of the element
 * declaration. Boolean, fraction, date, date-time, numeric and non-numeric handlers are single
 * instances held in fields and shared by every call. Enumeration handlers are built anew on each
 * call because each one is bound to a single declaration.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * 定義済みの値ハンドラマネージャです。
 * getValueHandlerでは、まずsuperが持つ固有のハンドラがあれば、それを返します。
 * 次いで、引数がInstanceSheetValueのときは、このインスタンスが保持する要素の型に対する
 * ハンドラを返します。
 */
public class PredefinedValueHandlerManager extends DefaultValueHandlerManager {

	BooleanValueHandler booleanHandler = new BooleanValueHandler();
	DateValueHandler dateHandler = new DateValueHandler();
	DateTimeValueHandler dateTimeHandler = new DateTimeValueHandler();
	FractionValueHandler fractionHandler = new FractionValueHandler();
	NumericValueHandler numericHandler = new NumericValueHandler();
	NonNumericValueHandler nonNumericHandler = new NonNumericValueHandler();
	
	/**
	 * 指定されたインスタンスシートセル値の値ハンドラを取得します。
	 * superから値ハンドラが取得できなかった場合に
	 * getValueHandler(ElementDecl)を呼び出します。
	 * @param instanceSheetValue インスタンスシートセル値です。
	 */
	public ValueHandler getValueHandler(InstanceSheetValue instanceSheetValue) {
		
		ValueHandler valueHandler = super.getValueHandler(instanceSheetValue);
		if (valueHandler != null) { 
			return valueHandler;
		}
		
		// Reached only when the parent manager has no handler for this cell, so the choice then
		// rests solely on the cell's element declaration.
		return getValueHandler(instanceSheetValue.getElementDecl());
	}
	
	/**
	 * elemDeclの定義に基づいたValueHandlerを返します。
	 * @param elemDecl 対象の要素定義です。
	 * @return elemDeclの定義に適切と思われるValueHandler
	 */
	public ValueHandler getValueHandler(ElementDecl elemDecl) {
		
		// Stays null for gYearMonthItemType and for any type not matched below, which sends those
		// declarations on to the enumeration, numeric and non-numeric checks.
		ValueHandler valueHandler = null;
		// booleanItemType
		if("booleanItemType".equals(elemDecl.getTypeLocalName())){
			valueHandler = booleanHandler;
		} else if(elemDecl.isFractionItemDecl()) {
			valueHandler = fractionHandler;
		}else if("dateItemType".equals(elemDecl.getTypeLocalName())){
			valueHandler = dateHandler;
		}else if("dateTimeItemType".equals(elemDecl.getTypeLocalName())){
			valueHandler = dateTimeHandler;
		}else if("gYearMonthItemType".equals(elemDecl.getTypeLocalName())){
			//
			// gYearMonthItemType には専用のハンドラはない
			//
		}
		
		if (valueHandler != null) {
			return valueHandler;
		} else if (XWandUtils.isEnumerationType(elemDecl)) {
			//
			// 列挙型の判定は enumerationItemType と数値型の判定より先に行う
			//
			return new EnumerationValueHandler(elemDecl);
		} else if("enumerationItemType".equals(elemDecl.getTypeLocalName())) {
			return new EnumerationItemValueHandler(elemDecl);
		}else if (elemDecl.isNumericItemDecl()) {
			return numericHandler;
		} else {
			// Fallback for every declaration not caught above, which includes gYearMonthItemType
			// unless it is an enumeration.
			return nonNumericHandler;
		}
	}
}
