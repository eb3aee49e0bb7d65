package com.belnonex.xml.xbrl.xwand.common;

/**
 * 転送可能なリンク情報の抽象形を表すインタフェースです。<br>
 * このオブジェクトからインスタンス文書内のどの linkbase のものかが特定できます。
 */
public interface IsolatedLinkInformation
{
	/**
	 * ロケータを取得します。
	 * @return ロケータを返します。
	 */
	public Locator getLocator();

	/**
	 * インスタンス文書を取得します。
	 * @return XBRLDocument を返します。
	 */
	public XBRLDocument getOwnerDocument();

	/**
	 * 所有リンクを取得します。
	 * @return linkbase 内の XLinkDecl を返します。
	 */
	public XLinkDecl getOwnerXLinkDecl();

	/**
	 * アンカーを取得します。
	 * @return アンカーを返します。
	 */
	public Anchor getAnchor();

	/**
	 * リンクタイプを取得します。
	 * @return LINK_TYPE_XXXXX を返します。
	 */
	public short getLinkType();

}
