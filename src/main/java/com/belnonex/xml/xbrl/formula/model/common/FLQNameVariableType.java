package com.belnonex.xml.xbrl.formula.model.common;

import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * 変数を示すQNameの型です。<br>
 * 
 * @see FLQNameInfo
 */
public interface FLQNameVariableType extends FLQNameInfo {

	/** ローカル要素名 */
	public static final String ELEMENT_LOCAL_NAME = "variable";

	/**
	 * QNameを取得します。
	 * @return QName
	 */
	public QName getQName();

	/**
	 * QNameValueを取得します。
	 * @return QNameValue
	 */
	public QNameValue getQNameValue();

	/**
	 * QNameValueを設定します。
	 * @param qnameValue QNameValue
	 */
	public void setQName(QNameValue qnameValue);

}
