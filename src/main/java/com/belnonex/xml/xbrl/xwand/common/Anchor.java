/*
 * Declares the anchor of a relationship link, whose getAnchorType returns one of the short
 * ANCHOR_TYPE codes declared here.
 */
package com.belnonex.xml.xbrl.xwand.common;

/**
 * 関係リンクのアンカーを表すインタフェースです。
 */
public interface Anchor
{
	// Anchor type
	public static final short ANCHOR_TYPE_UNSPECIFIED  = 0x0000;
	public static final short ANCHOR_TYPE_ELEMENT_DECL = 0x0001;
	public static final short ANCHOR_TYPE_USER_ELEMENT = 0x0002;

	/**
	 * アンカーのタイプを取得します。
	 * @return ANCHOR_TYPE_XXXXX を返します。
	 */
	public short getAnchorType();

}
