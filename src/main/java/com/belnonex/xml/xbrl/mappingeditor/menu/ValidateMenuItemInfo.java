/*
 * Defines the enabled Validate menu item under "menu.tool.validate", with a literal label and no
 * description.
 */
package com.belnonex.xml.xbrl.mappingeditor.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;

/**
 * mappingファイルの validation を行うメニューの情報を保持します。
 */
public class ValidateMenuItemInfo extends DefaultMenuItemInfo {
	public static final String ID = "menu.tool.validate";


	public ValidateMenuItemInfo() {
		super(ID);
		setEnabled(true);
		// Only the label is set; the description is left as the superclass leaves it.
		setMenuString("Validate");
	}

}
