package com.belnonex.xml.xbrl.variable.model;

import com.belnonex.xml.xbrl.formula.model.FLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * Formula linkbaseモデルの評価範囲(variables scope（注：Generic Linkbase))
 * リンクモデルを表わすインタフェースです。
 */
public interface FLVariablesScopeLinkModel extends FLLinkModel {

	/** 評価範囲(variables scope)リンクモデルの要素名 */
	public static final String ELEMENT_LOCAL_NAME = "variablesScopeArc";

	/** 評価範囲(variables scope)リンクモデルの名前空間URI */
	public static final String NAMESPACE_URI =
		"http://xbrl.org/2010/variable/variables-scope";

	/** nameのローカル属性名 */
	public static final String ATTRIBUTE_NAME_LOCAL_NAME = "name";

	//=============================================

	/**
	 * 評価範囲リンクのname属性値を取得します。
	 * 
	 * @return name属性値(QName)
	 */
	public QName getName();

	/**
	 * 評価範囲リンクのname属性値をQNameValueオブジェクトとして取得します。
	 * 
	 * @return name属性値(QNameValue)
	 */
	public QNameValue getNameQNameValue();

	/**
	 * nameが指定されているかどうかを判定します。
	 * 
	 * @return true＝指定あり、false＝指定なし
	 */
	public boolean isNameSpecified();

}
