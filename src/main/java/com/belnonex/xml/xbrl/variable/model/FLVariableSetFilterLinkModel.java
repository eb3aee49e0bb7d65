package com.belnonex.xml.xbrl.variable.model;

import com.belnonex.xml.xbrl.formula.model.FLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;

/**
 * Formula linkbaseモデルの変数セットフィルタ(variable set filter)
 * リンクモデルを表わすインタフェースです。
 */
public interface FLVariableSetFilterLinkModel extends FLLinkModel {

	/** 変数セットフィルタ(variable set filter)リンクモデルの要素名 */
	public static final String ELEMENT_LOCAL_NAME = "variableSetFilterArc";

	/** 変数セットフィルタ(variable set filter)リンクモデルの名前空間URI */
	public static final String NAMESPACE_URI =
		"http://xbrl.org/2008/variable";

	/** complementのローカル属性名 */
	public static final String ATTRIBUTE_COMPLEMENT_LOCAL_NAME = "complement";

	//=============================================

	/**
	 * 変数セットフィルタリンクモデルのcomplement属性値を取得します。
	 * 
	 * @return complement属性値(BooleanValue)
	 */
	public BooleanValue getComplement();
	
	/**
	 * 変数セットフィルタリンクモデルのcomplement属性が指定されたかどうかを判定します。
	 * 
	 * @return true＝指定あり、false＝指定なし
	 */
	public boolean isComplementSpecified();

}
