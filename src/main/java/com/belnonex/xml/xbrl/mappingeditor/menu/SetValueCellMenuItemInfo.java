/*
 * Defines the enabled Set Value Cell menu item, identified by "menu.edit.setvaluecell", with fixed
 * English text.
 */
package com.belnonex.xml.xbrl.mappingeditor.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;

public class SetValueCellMenuItemInfo extends DefaultMenuItemInfo {
	public static final String ID = "menu.edit.setvaluecell";

	public SetValueCellMenuItemInfo() {
		super(ID);
		setEnabled(true);
		// The literal strings here are not localized, unlike the items built with MessageCreator.
		setDescription("Set selected cells to value cells");
		setMenuString("Set to Value Cells");
	}
}
