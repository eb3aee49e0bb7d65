/*
 * Defines the enabled Remove Filter menu item, identified by "menu.edit.removefilter", with
 * localized text from one key.
 */
package com.belnonex.xml.xbrl.mappingeditor.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * RemoveFilter Menu 情報を保持します。
 */
public class RemoveFilterMenuItemInfo extends DefaultMenuItemInfo {
	public static final String ID = "menu.edit.removefilter";
	/**
	 * コンストラクタ
	 */
	public RemoveFilterMenuItemInfo() {
		super(ID);
		setEnabled(true);
		// One key feeds both description and label, so they show identical wording.
		setDescription(MessageCreator.createMessage("mappingeditor.menuRemoveFilter"));
		setMenuString(MessageCreator.createMessage("mappingeditor.menuRemoveFilter"));
	}

}
