/*
 * Declares a builder that collects items and separators into a new popup menu or an existing one.
 */
package com.belnonex.xml.xbrl.framework.common.menu;

import javax.swing.JPopupMenu;

/**
 * メニュ項目からポップアップメニュを作ります。
 */
public interface PopupMenuCreator {

	void addMenuItem(MenuItemInfo menuItem);

	void addSeparator();

	void clear();

	JPopupMenu createPopupMenu();

	JPopupMenu addToPopupMenu(JPopupMenu popupMenu);
}
