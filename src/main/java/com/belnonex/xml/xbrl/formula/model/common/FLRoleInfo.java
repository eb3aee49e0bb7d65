package com.belnonex.xml.xbrl.formula.model.common;

/**
 * 役割データを提供します。<br>
 * 
 * @see Object
 */
public interface FLRoleInfo extends FLNsDeclInfo {

	/** 役割 */
	public static final short INFO_TYPE_ROLE = 0;

	/** 式表現 */
	public static final short INFO_TYPE_ROLE_EXPRESSION = 1;

	/**
	 * 情報型を取得します。
	 * @return 情報型
	 */
	public short getInfoType();

}
