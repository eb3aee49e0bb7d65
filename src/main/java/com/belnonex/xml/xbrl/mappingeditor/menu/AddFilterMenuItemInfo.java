/*
 * Defines the enabled Add Filter menu item, identified by "menu.edit.addfilter", with localized
 * text from one message key.
 */
package com.belnonex.xml.xbrl.mappingeditor.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * AddFilter Menu 情報を保持します
 */
public class AddFilterMenuItemInfo extends DefaultMenuItemInfo {
	public static final String ID = "menu.edit.addfilter";
	/**
	 * コンストラクタ
	 */
	public AddFilterMenuItemInfo() {
		super(ID);
		setEnabled(true);
		// The same key feeds both description and label, so changing the key changes both at once.
		setDescription(MessageCreator.createMessage("mappingeditor.menuAddFilter"));
		setMenuString(MessageCreator.createMessage("mappingeditor.menuAddFilter"));
	}

}
