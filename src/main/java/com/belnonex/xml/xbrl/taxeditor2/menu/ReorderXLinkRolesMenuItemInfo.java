/*
 * Builds the tool-menu entry "menu.tool.reorderxlinkroles" with a localized label and mnemonic X;
 * unlike most entries here it has no static block adding a resource bundle.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

public class ReorderXLinkRolesMenuItemInfo extends DefaultMenuItemInfo {

    /** メニュー識別ID */
    public static final String ID = "menu.tool.reorderxlinkroles"; 

	/**
	 * コンストラクタ.
	 */
	public ReorderXLinkRolesMenuItemInfo() {
		super(ID);

		// The key "taxeditor.menuSortXLinkRoles" is the same one SortXLinkRolesMenuItemInfo uses,
		// so both entries get the same text.
		setMenuString(
				MessageCreator.createMessage("taxeditor.menuSortXLinkRoles"));
		setMnemonic(KeyEvent.VK_X);
	}
}
