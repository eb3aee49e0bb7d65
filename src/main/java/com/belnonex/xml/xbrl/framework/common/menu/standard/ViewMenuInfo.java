/*
 * Top-level menu with ID menu.view, labelled from the message key common.menuView, with mnemonic V
 * stored as key code 86.
 */
package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 標準の「表示」メニュです。
 */
public class ViewMenuInfo extends DefaultMenuInfo {

	public ViewMenuInfo() {
		super("menu.view");
		setMenuString(MessageCreator.createMessage("common.menuView"));
		setMnemonic('V');
	}
}
