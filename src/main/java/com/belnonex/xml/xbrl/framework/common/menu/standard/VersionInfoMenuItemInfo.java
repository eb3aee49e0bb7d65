/*
 * Item with ID menu.help.version, labelled from the message key common.menuVersion and marked as
 * opening a dialog, so its label gains an ellipsis.
 */
package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 標準の「バージョン情報」メニュです。
 */
public class VersionInfoMenuItemInfo extends DefaultMenuItemInfo {

	public VersionInfoMenuItemInfo() {
		super("menu.help.version");
		setMenuString(MessageCreator.createMessage("common.menuVersion"));
		setMenuWithDialog(true);
	}
}
