/*
 * Declares the read-only view of a menu item used to build menus and tool bars, plus setters for
 * the enabled and visible flags and for state listener registration.
 */
package com.belnonex.xml.xbrl.framework.common.menu;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * メニュ項目の情報です。メニュバー、ポップアップメニュ、ツールバーはこの情報から作られます。
 */
public interface MenuItemInfo {

	/**
	 * メニュ項目のIDを取得します。同じIDのメニュはメニュバーで一つにまとめられます。
	 */
	String getId();

	String getMenuString();

	String getDescription();

	Icon getMenuIcon();

	Icon getToolbarSmallIcon();

	Icon getToolbarLargeIcon();

	KeyStroke getAccelerator();

	int getMnemonic();

	/**
	 * 同じメニュの中での並び順を取得します。
	 */
	double getMenuOrder();

	/**
	 * May differ from the last setEnabled value when a state controller also takes part.
	 */
	boolean isEnabled();

	void setEnabled(boolean enabled);

	boolean isVisible();

	void setVisible(boolean visible);

	/**
	 * ダイアログを開くメニュかどうか(表示文字列に "..." が付きます)。
	 */
	boolean isMenuWithDialog();

	MenuExecutor getMenuExecutor();

	void addMenuItemInfoStateListener(MenuItemInfoStateListener listener);

	void removeMenuItemInfoStateListener(MenuItemInfoStateListener listener);
}
