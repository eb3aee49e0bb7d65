package com.belnonex.xml.xbrl.variable.model;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * Formula LinkbaseモデルのParameterを表すインタフェースです。
 */
public interface FLParameter extends FLResource {

	/** Parameter要素のローカル名 */
	public static final String ELEMENT_LOCAL_NAME = "parameter";
	
	/** Parameter要素の名前空間のprefix */
	public static final String ELEMENT_PREFIX = "variable";
	
	/** Parameter要素の名前空間URI */
	public static final String NAMESPACE_URI = "http://xbrl.org/2008/variable";

	/** nameのローカル属性名 */
	public static final String ATTRIBUTE_NAME_LOCAL_NAME = "name";
	
	/** selectのローカル属性名 */
	public static final String ATTRIBUTE_SELECT_LOCAL_NAME = "select";
	
	/** asのローカル属性名 */
	public static final String ATTRIBUTE_AS_LOCAL_NAME = "as";
	
	/** requiredのローカル属性名 */
	public static final String ATTRIBUTE_REQUIRED_LOCAL_NAME = "required";
		
	/**
	 * nameを取得します。
	 * 
	 * @return name(QName)
	 */
	public QName getName();
	
	/**
	 * nameをQNameValueオブジェクトで取得します。
	 * 
	 * @return name(QNameValue)
	 */
	public QNameValue getNameQNameValue();
	
	/**
	 * nameを設定します。
	 * 
	 * @param name name(QNameValue)
	 */
	public void setName(QNameValue name);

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
	 * asを取得します。
	 * 
	 * @return as(QName)
	 */
	public QName getAs();

	/**
	 * asをQNameValueオブジェクトで取得します。
	 * 
	 * @return as(QNameValue)
	 */
	public QNameValue getAsQNameValue();

	/**
	 * asを設定します。
	 * 
	 * @param as as(QNameValue)
	 */
	public void setAs(QNameValue as);

	/**
	 * requiredを取得します。
	 * 
	 * @return required(BooleanValue)
	 */
	public BooleanValue getRequired();
	
	/**
	 * requiredを設定します。
	 * 
	 * @param required required(BooleanValue)
	 */
	public void setRequired(BooleanValue required);

	/**
	 * selectが指定されているかどうかを判定します。
	 * 
	 * @return true＝指定あり、false＝指定なし
	 */
	public boolean isSelectSpecified();
	
	/**
	 * asが指定されているかどうかを判定します。
	 * 
	 * @return true＝指定あり、false＝指定なし
	 */
	public boolean isAsSpecified();
	
	/**
	 * nameが指定されているかどうかを判定します。
	 * 
	 * @return true＝指定あり、false＝指定なし
	 */
	public boolean isNameSpecified();
	
	/**
	 * requiredが指定されているかどうかを判定します。
	 * 
	 * @return true＝指定あり、false＝指定なし
	 */
	public boolean isRequiredSpecified();

}
