/*
 * Defines the enabled Set Label Cell menu item under "menu.edit.setlabelcell", with fixed English
 * text.
 */
package com.belnonex.xml.xbrl.mappingeditor.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;

public class SetLabelCellMenuItemInfo extends DefaultMenuItemInfo {

	public static final String ID = "menu.edit.setlabelcell";


	public SetLabelCellMenuItemInfo() {
		super(ID);
		setEnabled(true);
		// The description is longer than the label, and neither is looked up from messages.
		setDescription("Set selected cells to label cells");
		setMenuString("Set to Label Cells");

	}

}
