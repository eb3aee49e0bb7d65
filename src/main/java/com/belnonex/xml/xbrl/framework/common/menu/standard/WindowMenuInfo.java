/*
 * Top-level menu with ID menu.window, labelled from the message key common.menuWindow, with
 * mnemonic W stored as key code 87.
 */
package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 標準の「ウィンドウ」メニュです。
 */
public class WindowMenuInfo extends DefaultMenuInfo {

	public WindowMenuInfo() {
		super("menu.window");
		setMenuString(MessageCreator.createMessage("common.menuWindow"));
		setMnemonic('W');
	}
}
