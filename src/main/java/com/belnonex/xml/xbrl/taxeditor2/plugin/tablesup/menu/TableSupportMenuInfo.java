/*
 * Defines a menu item with a fixed ID. Its label comes from the localized MENU_IMPORT message and
 * its order value is 10; the constructor sets both.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.tablesup.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.tablesup.res.TableSupportResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class TableSupportMenuInfo extends DefaultMenuItemInfo {

	// メニューID
	public static final String ID = "com.belnonex.xml.xbrl.taxeditor2.plugin.tablesup.menu.importTable";

	public TableSupportMenuInfo() {
		super(ID);
		setMenuString(MessageCreator.createMessage(TableSupportResourceKeys.MENU_IMPORT));
		setMenuOrder(10d);
	}
}
