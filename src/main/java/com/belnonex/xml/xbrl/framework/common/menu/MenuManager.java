/*
 * Declares an indexed registry of menu providers, with searches by ID for menu items across all of
 * them.
 */
package com.belnonex.xml.xbrl.framework.common.menu;

/**
 * エディタのメニュプロバイダを管理します。
 */
public interface MenuManager {

	void addMenuProvider(MenuProvider provider);

	void removeMenuProvider(MenuProvider provider);

	int getMenuProviderCount();

	MenuProvider getMenuProvider(int index);

	/**
	 * IDが一致する最初のメニュ項目を探します。
	 */
	MenuItemInfo getMenuItemInfoById(String id);

	/**
	 * IDが一致するすべてのメニュ項目を探します。
	 */
	MenuItemInfo[] getMenuItemInfosById(String id);
}
