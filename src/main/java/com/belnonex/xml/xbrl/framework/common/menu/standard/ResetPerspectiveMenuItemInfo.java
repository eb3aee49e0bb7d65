/*
 * Menu item with ID menu.window.resetperspective whose label comes from the message key
 * framework.menuDefaultLayout; it is not marked as opening a dialog.
 */
package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 標準の「レイアウトのリセット」メニュです。
 */
public class ResetPerspectiveMenuItemInfo extends DefaultMenuItemInfo {

	public ResetPerspectiveMenuItemInfo() {
		super("menu.window.resetperspective");
		setMenuString(MessageCreator.createMessage("framework.menuDefaultLayout"));
	}
}
