/*
 * Top-level menu with ID menu.help, labelled from the message key common.menuHelp, with mnemonic H
 * stored as key code 72.
 */
package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 標準の「ヘルプ」メニュです。
 */
public class HelpMenuInfo extends DefaultMenuInfo {

	public HelpMenuInfo() {
		super("menu.help");
		setMenuString(MessageCreator.createMessage("common.menuHelp"));
		setMnemonic('H');
	}
}
