/*
 * Item with ID menu.window.showhidemenus, labelled from the message key
 * framework.menuShowHideMenus and marked as opening a dialog, so its label gains an ellipsis.
 */
package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 標準の「メニュの表示・非表示」メニュです。
 */
public class ShowHideMenusMenuItemInfo extends DefaultMenuItemInfo {

	public ShowHideMenusMenuItemInfo() {
		super("menu.window.showhidemenus");
		setMenuString(MessageCreator.createMessage("framework.menuShowHideMenus"));
		setMenuWithDialog(true);
	}
}
