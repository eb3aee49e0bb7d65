/*
 * Menu item with the fixed ID menu.file.close and a label looked up from the message key
 * framework.menuCloseEditor.
 */
package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 標準の「エディタを閉じる」メニュです。
 */
public class CloseMenuItemInfo extends DefaultMenuItemInfo {

	public CloseMenuItemInfo() {
		super("menu.file.close");
		setMenuString(MessageCreator.createMessage("framework.menuCloseEditor"));
	}
}
