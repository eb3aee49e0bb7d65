/*
 * Menu item with the fixed ID menu.file.exit whose label is looked up from the message key
 * common.menuExit.
 */
package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 標準の「終了」メニュです。
 */
public class ExitMenuItemInfo extends DefaultMenuItemInfo {

	public ExitMenuItemInfo() {
		super("menu.file.exit");
		setMenuString(MessageCreator.createMessage("common.menuExit"));
	}
}
