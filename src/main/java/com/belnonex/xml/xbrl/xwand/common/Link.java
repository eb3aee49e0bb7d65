/*
 * Declares the link interface, whose getLinkType returns one of the LINK_TYPE codes, numbered 0
 * for unspecified through 6.
 */
package com.belnonex.xml.xbrl.xwand.common;

/**
 * 関係リンクのリンクを表すインタフェースです。
 */
public interface Link
{
	// Link type
	public static final short LINK_TYPE_UNSPECIFIED			= 0x0000;
	public static final short LINK_TYPE_PRESENTATION		= 0x0001;
	public static final short LINK_TYPE_CALCULATION			= 0x0002;
	public static final short LINK_TYPE_DEFINITION			= 0x0003;
	/**
	 * The label, reference and footnote codes, 4 to 6, equal Resource's RESOURCE_TYPE values of
	 * the same names.
	 */
	public static final short LINK_TYPE_LABEL				= 0x0004;
	public static final short LINK_TYPE_REFERENCE			= 0x0005;
	public static final short LINK_TYPE_FOOTNOTE			= 0x0006;

	/**
	 * 自身のリンクタイプを取得します。
	 * @return LINK_TYPE_XXXXX を返します。
	 */
	public short getLinkType();

}
