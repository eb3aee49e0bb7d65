package com.belnonex.xml.xbrl.service.validation.ixbrl;

import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Inline XBRLの検出エラーを極性別およびコード名でグルーピングして保持。
 *
 */
public class InlineXBRLExceptionList{

	/**
	 * 検出エラーのコード名 -> List<InlineXBRLException> の Map。<br>
	 */
	private Map errorsByName = new HashMap();

	/**
	 * 検出警告のコード名 -> List<InlineXBRLException> の Map。<br>
	 */
	private Map warningsByName = new HashMap();

	/**
	 * エラー数
	 */
	private int errorCount = 0;

	/**
	 * 警告数
	 */
	private int warningCount = 0;

	/**
	 * コンストラクタ
	 */
	public InlineXBRLExceptionList() {
	}

	/**
	 * エラーを追加する。
	 *
	 * @param exception 発生した例外。
	 * @param level エラーの極性(2 は警告、それ以外はエラー)。
	 */
	public void addException(InlineXBRLException exception, int level) {
		// Level 2 is the only warning level; every other value, including 0 or negatives, counts
		// as an error. Each call adds one to a counter, so duplicate exceptions are kept and
		// counted.
		Map map;
		if (level == 2){
			map = warningsByName;
			warningCount++;
		} else {
			map = errorsByName;
			errorCount++;
		}

		String name = getErrorCodeName(exception);
		List list = (List)(map.get(name));
		if (list == null){
			list = new ArrayList();
			map.put(name, list);
		}
		list.add(exception);
	}

	/**
	 * エラーコードに対応するエラーコード名を返す。<br>
	 * 対応するエラーコード名がない場合はエラーコードそのものを返す。<br>
	 *
	 * @param exception エラーコードがセットされている InlineXBRLException。
	 * @return エラーコードに対するエラーコード名
	 */
	public String getErrorCodeName(InlineXBRLException exception) {
		// Searches public static fields, inherited ones included, for an int equal to the code and
		// returns that field's name. getFields gives no fixed order, so if two constants share a
		// value either name may come back. Any exception, such as a static field that is not an
		// int, ends the search and the numeric code is returned as text.
		int code = exception.getCode();
		Field fields[] = exception.getClass().getFields();
		try {
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				if ((field.getModifiers() & Modifier.STATIC) != 0 && field.getInt(null) == code) {
					return field.getName();
				}
			}
		} catch (Exception e) {
			// ignore
		}
		return String.valueOf(exception.getCode());
	}

	/**
	 * このオブジェクト内に格納されているエラーの数
	 *
	 * @return エラー数
	 */
	public int getErrorCount(){
		return errorCount;
	}


	/**
	 * このオブジェクト内に格納されている警告の数
	 *
	 * @return 警告数
	 */
	public int getWarningCount(){
		return warningCount;
	}

	/**
	 * このオブジェクト内に格納されているエラーのエラーコード名の Enumeration
	 *
	 * @return エラーコード名の Enumeration
	 */
	public Enumeration getErrorNames(){
		return sortedEnumeration(errorsByName.keySet());
	}

	/**
	 * 指定されたエラーコード名のエラーオブジェクトのリストを返す。<BR>
	 * 該当するエラーオブジェクトが存在しない場合は nullを返す。<BR>
	 *
	 * @param name エラーコード名
	 * @return エラーオブジェクトのリスト
	 */
	public final List getErrors(String name){
		// Returns the stored list itself, so changes made by the caller alter this object's
		// contents; the counters are not adjusted.
		return (List)(errorsByName.get(name));
	}


	/**
	 * このオブジェクト内に格納されている警告のエラーコード名の Enumeration
	 *
	 * @return エラーコード名の Enumeration
	 */
	public Enumeration getWarningNames(){
		return sortedEnumeration(warningsByName.keySet());
	}


	/**
	 * 指定されたエラーコード名の警告オブジェクトのリストを返す。<BR>
	 * 該当する警告オブジェクトが存在しない場合は nullを返す。<BR>
	 *
	 * @param name エラーコード名
	 * @return 警告オブジェクトのリスト
	 */
	public final List getWarnings(String name){
		return (List)(warningsByName.get(name));
	}


	/**
	 * ソート済みのエラーコード名列挙オブジェクトを返す。
	 *
	 * @param names エラーコード名集合
	 * @return ソート済みのエラーコード名の Enumeration
	 */
	private Enumeration sortedEnumeration(Collection names) {
		// Copies the key set, so the enumeration is a snapshot. Names sort as strings, so "10"
		// comes before "9".
		Vector sortedNames = new Vector(names);
		Collections.sort(sortedNames);
		return sortedNames.elements();
	}

	/**
	 * エラーリストをクリアする。
	 *
	 */
	public void clear(){
		errorsByName.clear();
		warningsByName.clear();
		errorCount = 0;
		warningCount = 0;
	}

}
