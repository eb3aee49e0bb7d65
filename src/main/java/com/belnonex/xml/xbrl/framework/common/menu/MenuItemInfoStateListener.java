/*
 * Callback receiving the menu item whose label, flags or other state changed.
 */
package com.belnonex.xml.xbrl.framework.common.menu;

/**
 * メニュ項目の状態(表示文字列、有効、表示など)の変更のリスナです。
 */
public interface MenuItemInfoStateListener {

	void menuItemInfoStateChanged(MenuItemInfo menuItemInfo);
}
