/*
 * Defines the enabled Edit Mapping menu item under "menu.edit.editmapping", with localized text
 * from one message key.
 */
package com.belnonex.xml.xbrl.mappingeditor.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * Edit Mapping Menu 情報を保持します
 */
public class EditMappingMenuItemInfo extends DefaultMenuItemInfo {
	public static final String ID = "menu.edit.editmapping";
	/**
	 * コンストラクタ
	 */
	public EditMappingMenuItemInfo() {
		super(ID);
		setEnabled(true);
		// The single key "mappingeditor.menuEditMapping" supplies both the description and the
		// menu label.
		setDescription(MessageCreator.createMessage("mappingeditor.menuEditMapping"));
		setMenuString(MessageCreator.createMessage("mappingeditor.menuEditMapping"));
	}

}
