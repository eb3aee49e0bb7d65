package com.belnonex.xml.xbrl.variable.model;

import com.belnonex.xml.xbrl.formula.model.FLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;

/**
 * Formula linkbaseモデルの変数フィルタ(variable filter)リンクモデルを表わす
 * インタフェースです。
 */
public interface FLVariableFilterLinkModel extends FLLinkModel {

	/** 変数フィルタ(variable filter)リンクモデルの要素名 */
	public static final String ELEMENT_LOCAL_NAME = "variableFilterArc";

	/** 変数フィルタ(variable filter)リンクモデルの名前空間URI */
	public static final String NAMESPACE_URI =
		"http://xbrl.org/2008/variable";

	/** complementのローカル属性名 */
	public static final String ATTRIBUTE_COMPLEMENT_LOCAL_NAME = "complement";

	/** coverのローカル属性名 */
	public static final String ATTRIBUTE_COVER_LOCAL_NAME = "cover";

	//=============================================

	/**
	 * 変数フィルタリンクのcomplement属性値を取得します。
	 * 
	 * @return complement属性値(BooleanValue)
	 */
	public BooleanValue getComplement();
	
	/**
	 * 変数フィルタリンクのcover属性値を取得します。
	 * 
	 * @return cover属性値(BooleanValue)
	 */
	public BooleanValue getCover();
	
	/**
	 * 変数フィルタリンクのcover属性が指定されたかどうかを判定します。
	 * 
	 * @return true＝指定あり、false＝指定なし
	 */
	public boolean isCoverSpecified();
	
	/**
	 * 変数フィルタリンクのcomplement属性が指定されたかどうかを判定します。
	 * 
	 * @return true＝指定あり、false＝指定なし
	 */
	public boolean isComplementSpecified();

}
