/*
 * Menu item with the fixed ID menu.edit.undo whose label is looked up from the message key
 * framework.menuUndo.
 */
package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 標準の「元に戻す」メニュです。
 */
public class UndoMenuItemInfo extends DefaultMenuItemInfo {

	public UndoMenuItemInfo() {
		super("menu.edit.undo");
		setMenuString(MessageCreator.createMessage("framework.menuUndo"));
	}
}
