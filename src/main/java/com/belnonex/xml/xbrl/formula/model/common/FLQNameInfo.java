package com.belnonex.xml.xbrl.formula.model.common;

/**
 * 　QNameを示すための情報型です。<br>
 * このInterfaceを実装し、そのInterfaceが未実装である場合は、直接GNLQNameオブジェクトを実態にもちます。<br>
 * このため、同一のInterfaceを構成をもつ場合にはどの構成かをまず判断する必要があるため、<br>
 * これに則った構成が求められます。<br>
 * この型は「Baseクラス」としての位置付けなので、基本的にこの型の実装をもちません。<br>
 * 
 * @see GNLQName
 */
public interface FLQNameInfo extends FLNsDeclInfo {

	/** INFO_TYPE_QNAME_TYPE */
	public static final short INFO_TYPE_QNAME_TYPE = 0;

	/** INFO_TYPE_QNAME_EXPRESSION */
	public static final short INFO_TYPE_QNAME_EXPRESSION = 1;

	/** INFO_TYPE_QNAME_VARIABLE */
	public static final short INFO_TYPE_QNAME_VARIABLE = 2;

	/**
	 * 情報型を取得します。
	 * @return 情報型
	 */
	public short getInfoType();

}
