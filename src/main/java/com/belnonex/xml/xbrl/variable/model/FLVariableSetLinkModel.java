package com.belnonex.xml.xbrl.variable.model;

import com.belnonex.xml.xbrl.formula.model.FLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * Formula linkbaseモデルの変数セット(variable set)リンクモデルを表わす
 * インタフェースです。
 */
public interface FLVariableSetLinkModel extends FLLinkModel {

	/** 変数セット(variable set)リンクモデルの要素名 */
	public static final String ELEMENT_LOCAL_NAME = "variableArc";

	/** 変数セット(variable set)リンクモデルの名前空間URI */
	public static final String NAMESPACE_URI =
		"http://xbrl.org/2008/variable";

	/** nameのローカル属性名 */
	public static final String ATTRIBUTE_NAME_LOCAL_NAME = "name";

	//=============================================

	/**
	 * 変数セットリンクのname属性値を取得します。
	 * 
	 * @return name属性値(QName)
	 */
	public QName getName();

	/**
	 * 変数セットリンクのname属性値をQNameValueオブジェクトとして取得します。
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
