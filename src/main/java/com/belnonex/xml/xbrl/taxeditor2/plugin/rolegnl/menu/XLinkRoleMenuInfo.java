/*
 * Describes the enabled extended link roles menu, with R as its mnemonic. Its ID equals
 * RoleGNLResourceKeys.MENU_ROLE and prefixes the generate item's ID.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.rolegnl.menu;

import java.awt.event.KeyEvent;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class XLinkRoleMenuInfo extends DefaultMenuInfo {

	public static final String ID = "com.belnonex.xml.xbrl.taxeditor2.plugin.rolegnl.menu.role";

	public XLinkRoleMenuInfo() {
		super(ID);
		setEnabled(true);
		setMenuString(MessageCreator.createMessage(ID));
		setMnemonic(KeyEvent.VK_R);
	}

}
