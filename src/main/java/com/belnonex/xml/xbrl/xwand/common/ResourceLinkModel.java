package com.belnonex.xml.xbrl.xwand.common;

/**
 * アンカーとリソース間の関係を表すインタフェースです。
 */
public interface ResourceLinkModel extends LinkModel
{
	/**
	 * リソースリンクを取得します。
	 * @return ResourceLink を返します。
	 */
	public ResourceLink getResourceLink();

	/**
	 * 関係線のアンカーを取得します。
	 * @return 自己のアンカーを返します。
	 */
	public Anchor getAnchor();

	/**
	 * 関係線のリソースを取得します。
	 * @return 自己のリソースを返します。
	 */
	public Resource getResource();

}
