/*
 * Declares an identified, named group of menu items shown as tool bar buttons.
 */
package com.belnonex.xml.xbrl.framework.common.menu;

/**
 * ツールバーのボタンのグループです。
 */
public interface ToolBarGroup {

	String getId();

	String getName();

	int getMenuItemCount();

	MenuItemInfo getMenuItem(int index);
}
