/*
 * Defines the enabled Move Cell Position menu item under "menu.edit.movecellposition", with
 * localized text.
 */
package com.belnonex.xml.xbrl.mappingeditor.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * MoveCellPosition Menu 情報を保持します
 */
public class MoveCellPositionMenuItemInfo extends DefaultMenuItemInfo {
	public static final String ID = "menu.edit.movecellposition";
	/**
	 *  コンストラクタ
	 */
	public MoveCellPositionMenuItemInfo() {
		super(ID);
		setEnabled(true);
		// The key is "mappingeditor.menuMoveMappedCells", not one named after the class; it
		// supplies both description and label.
		setDescription(MessageCreator.createMessage("mappingeditor.menuMoveMappedCells"));
		setMenuString(MessageCreator.createMessage("mappingeditor.menuMoveMappedCells"));
	}

}
