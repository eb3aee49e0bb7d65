/*
 * Defines the enabled Element View menu item under "menu.view.elementview", with fixed English
 * text rather than a message lookup.
 */
package com.belnonex.xml.xbrl.mappingeditor.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;

public class ElementViewMenuItemInfo extends DefaultMenuItemInfo {

	public static final String ID = "menu.view.elementview";


	public ElementViewMenuItemInfo() {
		super(ID);
		setEnabled(true);
		// Description and label are the same literal, so they are not localized.
		setDescription("Element View Setting");
		setMenuString("Element View Setting");
	}

}
