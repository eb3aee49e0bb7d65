/*
 * Defines the enabled Edit Filter menu item, identified by "menu.edit.editfilter", with its text
 * from a message key.
 */
package com.belnonex.xml.xbrl.mappingeditor.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * EditFilter Menu情報を保持する
 */
public class EditFilterMenuItemInfo extends DefaultMenuItemInfo {
	public static final String ID="menu.edit.editfilter";
	/**
	 * コンストラクタ
	 */
	public EditFilterMenuItemInfo() {
		super(ID);
		setEnabled(true);
		// Description and label both resolve "mappingeditor.menuEditFilter", so they show the same
		// wording.
		setDescription(MessageCreator.createMessage("mappingeditor.menuEditFilter"));
		setMenuString(MessageCreator.createMessage("mappingeditor.menuEditFilter"));
	}
}
