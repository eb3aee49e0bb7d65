/*
 * Defines the always-enabled Add Converter menu item, identified by "menu.edit.addconverter", with
 * its text looked up from a message key.
 */
package com.belnonex.xml.xbrl.mappingeditor.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * Add Converter Menu情報を保持します。
 */
public class AddConverterMenuItemInfo extends DefaultMenuItemInfo {
	public static final String ID = "menu.edit.addconverter";
	/**
	 * コンストラクタ
	 */
	public AddConverterMenuItemInfo() {
		super(ID);
		setEnabled(true);
		// Description and menu text come from the same key, so both show identical wording.
		setDescription(MessageCreator.createMessage("mappingeditor.menuAddConverter"));
		setMenuString(MessageCreator.createMessage("mappingeditor.menuAddConverter"));
	}

}
