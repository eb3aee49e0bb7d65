/*
 * Mutable holder that pairs a link role string with the root TOCItem of one TOC tree. Both fields
 * start as null, and each getter returns null until its setter runs. The setters store the given
 * reference without copying it, so later changes to the root item show through getRootTOCItem.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.toc.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.toc.TOCDefinition;
import com.belnonex.xml.xbrl.xwand.rendering.model.toc.TOCItem;

/**
 * <code>TOCDefinition</code>の実装。
 *
 */
public class TOCDefinitionImpl implements TOCDefinition {

	// role、ルートアイテム
	private String xlinkRole;
	private TOCItem rootTOCItem;

	/**
	 * XLinkRoleを取得する。
	 * @return LinkRole
	 */
	public String getXLinkRole() {
		return xlinkRole;
	}

	/**
	 * XLinkRoleを設定する。
	 * @param xlinkRole LinkRole(URI)
	 */
	public void setXLinkRole(String xlinkRole) {
		this.xlinkRole = xlinkRole;
	}

	/**
	 * ルートアイテムを返す。
	 * @return ルートのTOCItem
	 */
	public TOCItem getRootTOCItem() {
		return rootTOCItem;
	}

	/**
	 * ルートアイテムを設定する。
	 * @param rootTOCItem ルートのTOCItem
	 */
	public void setRootTOCItem(TOCItem rootTOCItem) {
		this.rootTOCItem = rootTOCItem;
	}

}
