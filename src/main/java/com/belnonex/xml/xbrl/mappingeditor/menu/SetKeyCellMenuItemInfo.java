/*
 * Defines the enabled Set Key Cell menu item, identified by "menu.edit.setkeycell", whose text
 * comes from a message key.
 */
package com.belnonex.xml.xbrl.mappingeditor.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * SetKeyCellのMenu情報を保持します。
 */
public class SetKeyCellMenuItemInfo extends DefaultMenuItemInfo {
	public static final String ID = "menu.edit.setkeycell";
	/**
	 * コンストラクタ
	 */
	public SetKeyCellMenuItemInfo() {
		super(ID);
		setEnabled(true);
		// Description and label both come from "mappingeditor.menuSetKeyCell", the counterpart of
		// the Clear Key Cell key.
		setDescription(MessageCreator.createMessage("mappingeditor.menuSetKeyCell"));
		setMenuString(MessageCreator.createMessage("mappingeditor.menuSetKeyCell"));
	}

}
