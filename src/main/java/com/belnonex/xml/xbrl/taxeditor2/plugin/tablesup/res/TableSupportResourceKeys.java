/*
 * Holds the bundle base name, built from this package's name, and the import menu label key.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.tablesup.res;

public abstract class TableSupportResourceKeys {

	public static final String RESOURCE_NAME = TableSupportResourceKeys.class.getPackage().getName() + ".TableSupportResource";

	// メニュー名
	public static final String MENU_IMPORT = "com.belnonex.xml.xbrl.taxeditor2.plugin.tablesup.menu.import";
}
