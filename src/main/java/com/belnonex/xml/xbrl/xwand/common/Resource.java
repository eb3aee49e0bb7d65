package com.belnonex.xml.xbrl.xwand.common;

/**
 * 関係リンクのリソースを表すインタフェースです。
 */
public interface Resource
{
	// Resource type
	public static final short RESOURCE_TYPE_UNSPECIFIED	= 0x0000;
	/**
	 * Codes 4 to 6 match the label, reference and footnote Link types.
	 */
	public static final short RESOURCE_TYPE_LABEL		= 0x0004;
	public static final short RESOURCE_TYPE_REFERENCE	= 0x0005;
	public static final short RESOURCE_TYPE_FOOTNOTE	= 0x0006;

	/**
	 * The W3C XHTML namespace, matched as an exact string.
	 */
	public static final String XHTML_NS_URI	= "http://www.w3.org/1999/xhtml";

	/**
	 * 文字情報の言語を取得します。
	 * @return 言語を表す xml:lang 属性値を返します。
	 */
	public String getLanguage();

	/**
	 * 文書の言語を表す xml:lang 属性値を設定します。
	 * @param language 文書の言語を表す xml:lang 属性値
	 */
	public void setLanguage( String language );

	/**
	 * リソースの種類を取得します。
	 * @return RESOURCE_TYPE_XXXXX を返します。
	 */
	public short getResourceType();

}
