/*
 * Declares the action run when a menu item is chosen, receiving that item.
 */
package com.belnonex.xml.xbrl.framework.common.menu;

/**
 * メニュ項目が選ばれた時の処理です。
 */
public interface MenuExecutor {

	void execute(MenuItemInfo info);
}
