/*
 * Holds the bundle base name and the message keys shared by the menu classes and the resource
 * bundles.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.rolegnl.res;

public class RoleGNLResourceKeys {

	/**
	 * Built from this class's package, so the bundles must live in the same package to be found.
	 */
	public static final String RESOURCE_NAME =
		RoleGNLResourceKeys.class.getPackage().getName() + ".RoleGNLResource";

	public static final String MENU_ROLE =
		"com.belnonex.xml.xbrl.taxeditor2.plugin.rolegnl.menu.role";

	public static final String MENU_GEN_ROLE_GNL =
		"com.belnonex.xml.xbrl.taxeditor2.plugin.rolegnl.menu.role.genRoleGNL";

}
