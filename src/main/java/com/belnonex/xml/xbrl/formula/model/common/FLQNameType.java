package com.belnonex.xml.xbrl.formula.model.common;

import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * QNameの型です。<br>
 * 検索を必要とするQNameは、基本的にこの型として提供されます。<br>
 * 
 * @see FLQNameInfo
 */
public interface FLQNameType extends FLQNameInfo {

	/** ローカル要素名 */
	public static final String ELEMENT_LOCAL_NAME = "qname";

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
