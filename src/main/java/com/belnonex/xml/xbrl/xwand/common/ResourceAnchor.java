package com.belnonex.xml.xbrl.xwand.common;

import org.w3c.dom.Element;

/**
 * リソースを参照するアンカーを表すインタフェースです。
 */
public interface ResourceAnchor extends Anchor
{
	/**
	 * 参照しているリソースを取得します。
	 * @return 参照しているリソースを返します。
	 */
	public Resource getResource();

	/**
	 * リソースを設定します。
	 * @param resource リソース
	 */
	public void setResource( Resource resource );

	/**
	 * 参照リソースがもつ DOM Element を取得します。<br>
	 * 深いコピーを行う場合は {@link #getResourceAsElement(boolean)} を利用して下さい。
	 * @return 参照リソースの DOM Element を返します。
	 */
	public Element getResourceAsElement();

	/**
	 * 参照リソースがもつ DOM Element を取得します。
	 * @param isDeepCopy 深いコピー(deep copy)を行う場合 true
	 * @return 参照リソースの DOM Element を返します。
	 */
	public Element getResourceAsElement( boolean isDeepCopy );

	/**
	 * 定義ロケータ情報を取得します。
	 * @return Locator を返します。
	 */
	public Locator getDefinitionLocator();

	/**
	 * 定義ロケータ情報を設定します。
	 * @param definitionLocator 定義ロケータ
	 */
	public void setDefinitionLocator( Locator definitionLocator );

	/**
	 * ResourceAnchor に定義ロケータが登録されているかを返します。
	 * @return true 登録されている、false 登録されていない
	 */
	public boolean isDefinitionLocatorRegistered();

	/**
	 * このResourceAnchorが属するインスタンス文書を取得します。
	 * @return XBRLDocument を返します。
	 */
	public XBRLDocument getOwnerDocument();

}
