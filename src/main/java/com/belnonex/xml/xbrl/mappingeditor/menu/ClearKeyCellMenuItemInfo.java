/*
 * Defines the enabled Clear Key Cell menu item under "menu.edit.clearkeycell", with localized text
 * from one message key.
 */
package com.belnonex.xml.xbrl.mappingeditor.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * ClearKeyCell Menu情報を保持します
 */
public class ClearKeyCellMenuItemInfo extends DefaultMenuItemInfo {
	public static final String ID = "menu.edit.clearkeycell";
	/**
	 * コンストラクタ
	 */
	public ClearKeyCellMenuItemInfo() {
		super(ID);
		setEnabled(true);
		// The one key supplies both description and label; it is paired with the Set Key Cell
		// item's key.
		setDescription(MessageCreator.createMessage("mappingeditor.menuClearKeyCell"));
		setMenuString(MessageCreator.createMessage("mappingeditor.menuClearKeyCell"));
	}

}
