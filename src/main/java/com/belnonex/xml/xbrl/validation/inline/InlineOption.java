/*
 * Holds the options of the inline validator under the option name "InlineXBRL" with one property,
 * InlineXBRLInstanceResultHandler. The constructor fills the inherited structures: the
 * constant-to-property-name map, the set of property names, and the default and current property
 * maps, both starting with a null handler. The copy constructor builds these defaults first and
 * then copies the values of the given option.
 */
package com.belnonex.xml.xbrl.validation.inline;

import com.belnonex.xml.xbrl.validation.util.AbstractEachOption;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * InlineValidatorのオプションクラスです。
 *
 */
public class InlineOption extends AbstractEachOption{

	/**
	 * デフォルトコンストラクタ。
	 */
	public InlineOption(){
		super("InlineXBRL");
		
		// map作成
		initFieldNameValueMap(fieldNameValueMap);
		initPropNameSet(propNameSet);
		// The current map is created fresh here and then filled the same way as the defaults, so
		// both start with the handler key mapped to null.
		propMap = new HashMap();
		initPropertiesMap(defPropMap);
		initPropertiesMap(propMap);
	}
	
	/**
	 * コピーコンストラクタ
	 * @param inOp InlineOption クラスのインスタンス
	 */
	public InlineOption(InlineOption inOp){
		// this() builds the full default structure first, so copy only has to overwrite values. A
		// null argument still ends in a NullPointerException.
		this();
		if(inOp==null){
			throw new NullPointerException();
		}
		copy(inOp);
	}

	public Map getPropFieldNameValueMap(){
		return fieldNameValueMap;
	}

	/**
	 * プロパティ設定
	 * @param map 設定対象のMap
	 */
	private void initPropertiesMap(Map map){
		map.put("InlineXBRLInstanceResultHandler", null);
	}
	
	/**
	 * プロパティ名の一覧を設定
	 * @param set 設定対象のSet
	 */
	private void initPropNameSet(Set set){
		set.add("InlineXBRLInstanceResultHandler");
	}
	
	/**
	 * 定数名と定数値のマップを生成
	 * @param map 設定対象のMap
	 */
	private void initFieldNameValueMap(Map map){
		// Maps the constant-style name to the property name that callers pass to getProperty and
		// setProperty.
		map.put("INLINE_XBRL_INSTANCE_RESULT_HANDLER",        "InlineXBRLInstanceResultHandler");
	}

}
