/*
 * Top-level menu with ID menu.file, labelled from the message key common.menuFile, with mnemonic F
 * stored as key code 70.
 */
package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 標準の「ファイル」メニュです。
 */
public class FileMenuInfo extends DefaultMenuInfo {

	public FileMenuInfo() {
		super("menu.file");
		setMenuString(MessageCreator.createMessage("common.menuFile"));
		setMnemonic('F');
	}
}
