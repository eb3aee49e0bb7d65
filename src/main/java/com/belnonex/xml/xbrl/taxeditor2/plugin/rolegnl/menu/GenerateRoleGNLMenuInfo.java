/*
 * Describes the menu item that generates generic links for extended link roles. Its ID equals
 * RoleGNLResourceKeys.MENU_GEN_ROLE_GNL, the key of its label in the RoleGNLResource bundles.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.rolegnl.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * Info for generator generating generic linkbase of extended(XLink) roles
 */
public class GenerateRoleGNLMenuInfo extends DefaultMenuItemInfo {

	public static final String ID = "com.belnonex.xml.xbrl.taxeditor2.plugin.rolegnl.menu.role.genRoleGNL";

	public GenerateRoleGNLMenuInfo() {
		super(ID);
		// The ID doubles as the message key, so renaming it means renaming the bundle key too.
		setMenuString(MessageCreator.createMessage(ID));
	}

}
