/*
 * Item with ID menu.tool.option, labelled from the message key framework.menuOption and marked as
 * opening a dialog, so its label gains an ellipsis.
 */
package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 標準の「オプション」メニュです。
 */
public class OptionMenuItemInfo extends DefaultMenuItemInfo {

	public OptionMenuItemInfo() {
		super("menu.tool.option");
		setMenuString(MessageCreator.createMessage("framework.menuOption"));
		setMenuWithDialog(true);
	}
}
