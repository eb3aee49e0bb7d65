/*
 * Defines the enabled Edit Converter menu item under "menu.edit.editconverter", taking its
 * localized text from a message key.
 */
package com.belnonex.xml.xbrl.mappingeditor.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * EditConverter Menu 情報を保持します。
 */
public class EditConverterMenuItemInfo extends DefaultMenuItemInfo {
	public static final String ID = "menu.edit.editconverter";
	/**
	 * コンストラクタ
	 */
	public EditConverterMenuItemInfo() {
		super(ID);
		setEnabled(true);
		// The same key feeds both the description and the visible label, so changing it updates
		// both.
		setDescription(MessageCreator.createMessage("mappingeditor.menuEditConverter"));
		setMenuString(MessageCreator.createMessage("mappingeditor.menuEditConverter"));
	}

}
