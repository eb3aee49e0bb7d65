/*
 * Top-level menu with ID menu.tool, labelled from the message key common.menuTool, with mnemonic T
 * stored as key code 84.
 */
package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 標準の「ツール」メニュです。
 */
public class ToolMenuInfo extends DefaultMenuInfo {

	public ToolMenuInfo() {
		super("menu.tool");
		setMenuString(MessageCreator.createMessage("common.menuTool"));
		setMnemonic('T');
	}
}
