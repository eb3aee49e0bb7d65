/*
 * A menu item that also exposes indexed children, forming a menu tree.
 */
package com.belnonex.xml.xbrl.framework.common.menu;

/**
 * 子のメニュ項目を持つメニュの情報です。
 */
public interface MenuInfo extends MenuItemInfo {

	int getChildCount();

	MenuItemInfo getChild(int index);
}
