/*
 * Submenu with ID menu.window.selecteditor, labelled from the message key
 * framework.menuSelectEditor; it starts empty, and children are added later.
 */
package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 標準の「エディタ選択」メニュです。
 */
public class EditorSelectMenuInfo extends DefaultMenuInfo {

	public EditorSelectMenuInfo() {
		super("menu.window.selecteditor");
		setMenuString(MessageCreator.createMessage("framework.menuSelectEditor"));
	}
}
