package com.belnonex.xml.xbrl.xwand.rendering.model.toc;

/**
 * TOC定義を表すインターフェース
 *
 */
public interface TOCDefinition {

	/**
	 * LinkRoleを取得する
	 * @return LinkRole
	 */
	public String getXLinkRole();

	/**
	 * ルートのTOCItemを返す
	 * @return ルートのTOCItem
	 */
	public TOCItem getRootTOCItem();

}
