/*
 * Top-level menu with ID menu.edit, labelled from the message key common.menuEdit, with mnemonic E
 * stored as key code 69.
 */
package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 標準の「編集」メニュです。
 */
public class EditMenuInfo extends DefaultMenuInfo {

	public EditMenuInfo() {
		super("menu.edit");
		setMenuString(MessageCreator.createMessage("common.menuEdit"));
		setMnemonic('E');
	}
}
