package com.belnonex.xml.xbrl.variable.model;

import com.belnonex.xml.xbrl.formula.model.FLResource;

/**
 * FL(Formula Linkbase)モデルの等価性定義(equality-definition)を
 * 表すインタフェースです。
 */
public interface FLEqualityDefinition extends FLResource {

	/** 等価性定義の要素名 */
	public static final String ELEMENT_LOCAL_NAME = "equalityDefinition";

	/** 等価性定義の要素名のprefix */
	public static final String ELEMENT_PREFIX = "variable";

	/** 等価性定義要素の名前空間URI */
	public static final String NAMESPACE_URI =
		"http://xbrl.org/2008/variable";

	///////////////////////////////////////////////
	// 属性の名称の定義
	///////////////////////////////////////////////
	
	/** testのローカル属性名 */
	public static final String ATTRIBUTE_TEST_LOCAL_NAME = "test";

	//=============================================

	/**
	 * testを取得します。
	 * 
	 * @return test(String)
	 */
	public String getTest();
	
	/**
	 * testを設定します。
	 * 
	 * @param test test(String)
	 */
	public void setTest(String test);

	/**
	 * 等価性定義のtest属性が指定されているかどうかを判定します。
	 * 
	 * @return true＝指定あり、false＝指定なし
	 */
	public boolean isTestSpecified();

}
