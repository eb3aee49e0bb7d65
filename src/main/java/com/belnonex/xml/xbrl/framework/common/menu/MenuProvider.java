/*
 * Declares an indexed source of top-level menus for the menu bar.
 */
package com.belnonex.xml.xbrl.framework.common.menu;

/**
 * メニュバーに置くメニュを提供します。
 */
public interface MenuProvider {

	int getMenuCount();

	MenuInfo getMenu(int index);
}
