/*
 * Defines the enabled Auto Mapping menu item, identified by "menu.edit.automapping", with its text
 * taken from a message key.
 */
package com.belnonex.xml.xbrl.mappingeditor.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * AutoMapping Menu情報を保有します。
 */
public class AutoMappingMenuItemInfo extends DefaultMenuItemInfo {
	public static final String ID = "menu.edit.automapping";
	/**
	 * コンストラクタ
	 */
	public AutoMappingMenuItemInfo() {
		super(ID);
		setEnabled(true);
		// Description and label both come from "mappingeditor.menuAutoMapping", so they read the
		// same.
		setDescription(MessageCreator.createMessage("mappingeditor.menuAutoMapping"));
		setMenuString(MessageCreator.createMessage("mappingeditor.menuAutoMapping"));
	}
}
