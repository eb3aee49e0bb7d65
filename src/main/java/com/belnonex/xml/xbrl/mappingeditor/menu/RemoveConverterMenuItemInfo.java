/*
 * Defines the enabled Remove Converter menu item under "menu.edit.removeconverter", with its text
 * taken from a message key.
 */
package com.belnonex.xml.xbrl.mappingeditor.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * ＜概要＞ Menu　Itemsを保持します。
 */
public class RemoveConverterMenuItemInfo extends DefaultMenuItemInfo {
	public static final String ID = "menu.edit.removeconverter";
	/**
	 * コンストラクタ
	 */
	public RemoveConverterMenuItemInfo() {
		super(ID);
		setEnabled(true);
		// Description and label both come from "mappingeditor.menuRemoveConverter", so they always
		// show the same text.
		setDescription(MessageCreator.createMessage("mappingeditor.menuRemoveConverter"));
		setMenuString(MessageCreator.createMessage("mappingeditor.menuRemoveConverter"));
	}

}
