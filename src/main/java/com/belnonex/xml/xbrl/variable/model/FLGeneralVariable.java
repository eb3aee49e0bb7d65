package com.belnonex.xml.xbrl.variable.model;

/**
 * FLモデルのgeneralVariableを表すインタフェースです。
 */
public interface FLGeneralVariable extends FLVariable {

	///////////////////////////////////////////////
	// 要素の名称の定義
	///////////////////////////////////////////////

	/** generalVariable要素のローカル名 */
	public static final String ELEMENT_LOCAL_NAME = "generalVariable";
	
	///////////////////////////////////////////////
	// generalVariable要素の属性の名称の定義
	///////////////////////////////////////////////

	/** selectのローカル属性名 */
	public static final String ATTRIBUTE_SELECT_LOCAL_NAME =
		"select";

	//=============================================

	/**
	 * selectを取得します。
	 * 
	 * @return select(String)
	 */
	public String getSelect();
	
	/**
	 * selectを設定します。
	 * 
	 * @param select select(String)
	 */
	public void setSelect(String select);

	/**
	 * selectが指定されているかどうかを判定します。
	 * 
	 * @return true＝指定あり、false＝指定なし
	 */
	public boolean isSelectSpecified();

}
