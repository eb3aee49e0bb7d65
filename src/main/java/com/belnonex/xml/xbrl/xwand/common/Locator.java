package com.belnonex.xml.xbrl.xwand.common;

/**
 * ロケータを表すインタフェースです。
 */
public interface Locator extends TitleHolder
{
	/**
	 * id 値を取得します。
	 * @return id 値を返します。
	 */
	public String getId();

	/**
	 * id 値を設定します。
	 * @param id id 値
	 */
	public void setId( String id );

	/**
	 * xlink:title 値を取得します。
	 * @return xlink:title 値を返します。
	 */
	public String getTitle();

	/**
	 * xlink:title 値を設定します。
	 * @param title xlink:title 値
	 */
	public void setTitle( String title );

	/**
	 * xlink:role 値を取得します。
	 * @return xlink:role 値を返します。
	 */
	public String getRole();

	/**
	 * xlink:role 値を設定します。
	 * @param role xlink:role 値
	 */
	public void setRole( String role );

	/**
	 * xlink:label 値を取得します。
	 * @return xlink:label 値を返します。
	 */
	public String getLabel();

	/**
	 * xlink:label 値を設定します。
	 * @param label xlink:label 値
	 */
	public void setLabel( String label );

	/**
	 * 参照しているアンカーを取得します。
	 * @return 参照しているアンカーを返します。
	 */
	public Anchor getReferencedAnchor();

	/**
	 * 参照しているリソースを取得します。<br>
	 * 要素のロケータの場合 null を返します。
	 * @return 参照しているリソースを返します。
	 */
	public Resource getReferencedResource();

	/**
	 * デバッグ用のクローンを作成します。<br>
	 * このメソッドでクローンした場合はすべての情報が正しい親子関係までコピーされるわけでは無いので注意して下さい。
	 * @param earlyClonedLink コピー先
	 * @return Locator を返します。
	 */
	public Locator clone( XLinkDecl	earlyClonedLink );


	/**
	 * インスタンス文書を取得します。
	 * @return XBRLDocument を返します。
	 */
	public XBRLDocument getOwnerDocument();

	/**
	 * 所有するリンクを取得します。
	 * @return linkbase 内の XLinkDecl を返します。
	 * ドキュメントが異なる場合は null を返します。
	 */
	public XLinkDecl getOwnerXLinkDecl();

	/**
	 * 自身のロケータタイプを取得します。
	 * @return ロケータタイプを返します。
	 */
	public short getLocatorType();

}
