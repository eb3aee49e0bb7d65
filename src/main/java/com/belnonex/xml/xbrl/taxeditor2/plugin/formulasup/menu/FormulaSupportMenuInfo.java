/*
 * Defines the menu item registered under the import-formula ID, taking its localized label from
 * the MENU_IMPORT resource key.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.formulasup.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.formulasup.res.FormulaSupportResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class FormulaSupportMenuInfo extends DefaultMenuItemInfo {
	public static final String ID = "com.belnonex.xml.xbrl.taxeditor2.plugin.formulasup.menu.importFormula";

	/** コンストラクタ <br> */
	public FormulaSupportMenuInfo() {
		super(ID);
		setMenuString(MessageCreator.createMessage(FormulaSupportResourceKeys.MENU_IMPORT));
		// Sets this entry's position among the other menu items.
		setMenuOrder(10.0);
	}
}
