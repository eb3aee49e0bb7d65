package com.belnonex.xml.xbrl.mapping.processor.xbrl.sub;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.List;

/**
 * 
 * 
 * XBRLのItemの作成に必要なItemAttributeの要素を提供します。
 *
 */
public interface ItemAttributeProvider {
	
	/**
	 * Returns whether an item can be created for the element declaration.
	 * <p/>
	 * @param elementDecl A generated instance of ElementDecl.
	 * @return true if the element declaration is available.
	 */
	boolean isAvailable(ElementDecl elementDecl);
	
	/**
	 * Select contextRef.
	 * 
	 * @param elementDecl
	 * @param contexts
	 * @return A value for the contextRef attribute.
	 */
	Context getContext(ElementDecl elementDecl, List contexts);
	
	/**
	 * 単位情報を提供します。
	 * <p/>
	 * <strong>
	 * XBRLの構造に影響を及ぼします
	 * </strong>
	 * <p/>
	 * Provide a unit.
	 * 
	 * @param instance An instance object.
	 * @param elementDecl A generated instance of ElementDecl.
	 * @return A Unit object. return null if does not exist or specify.
	 */
	Unit getUnit(Instance instance, ElementDecl elementDecl);
	
	/**
	 * Provides a precision.
	 * @param elementDecl A generated instance of ElementDecl.
	 * @param value A string of number. if a value is String and is not a number, the value is null.
	 * @return A precision
	 */
	String getPrecision(ElementDecl elementDecl, String value);
	
	/**
	 * Provides a decimals.
	 * @param elementDecl A generated instance of ElementDecl.
	 * @param value A string of number. if a value is String and is not a number, the value is null.
	 * @return A decimals
	 */
	String getDecimals(ElementDecl elementDecl, String value);
	
	/**
	 * 文字言語を提供します。
	 * <p/>
	 * <strong>
	 * XBRLの構造に影響を及ぼします
	 * </strong>
	 * <p/>
	 * 
	 * Provides a language.
	 * @param elementDecl A generated instance of ElementDecl.
	 * @return A language.
	 */
	String getLanguage(ElementDecl elementDecl);
	
	/**
	 * XBRLの<code>&lt;context&gt;</code>要素を設定するか否かを設定します。
	 * <br/>
	 * 戻り値が<code>false</code>の場合、<br/>
	 * XBRL文書上には<code>contextRef</code>が存在せず、それによって<code>unitRef</code>も存在しません。
	 * <br/>
	 * XBRLの構造に影響を及ぼします。
	 * 
	 * @return true if context is valid.
	 */
	boolean isContextProvided();
	
	/**
	 * XBRLの<code>&lt;unit&gt;</code>要素を設定するか否かを設定します。
	 * <br/>
	 * 戻り値が<code>false</code>の場合、<br/>
	 * XBRL文書上には<code>unitRef</code>が存在しません。
	 * <br/>
	 * XBRLの構造に影響を及ぼします。
	 * 
	 * @return true if unit is valid.
	 */
	boolean isUnitProvided();
	
	/**
	 * XBRLの<code>@precision</code>属性を設定するか否かを設定します。
	 * <br/>
	 * 戻り値が<code>false</code>の場合、<br/>
	 * XBRL文書上に<code>precision</code>は存在しません。
	 * 
	 * @return true if precision is valid.
	 */
	boolean isPrecisionProvided();
	
	/**
	 * XBRLの<code>@decimals</code>属性を設定するか否かを設定します。
	 * <br/>
	 * 戻り値が<code>false</code>の場合、<br/>
	 * XBRL文書上に<code>decimals</code>は存在しません。
	 * 
	 * @return true if decimals is valid.
	 */
	boolean isDecimalsProvided();
	
	/**
	 * XBRLの<code>@lang</code>属性を設定するか否かを設定します。
	 * <br/>
	 * 戻り値が<code>false</code>の場合、<br/>
	 * XBRL文書上に<code>lang</code>は存在しません。
	 * 
	 * @return true if lang is valid.
	 */
	boolean isLanguageProvided();
	
}
