/*
 * Menu item info with a checked state; DefaultMenuBarCreator reads it into check box items and
 * writes it back when they are clicked.
 */
package com.belnonex.xml.xbrl.framework.common.menu;

/**
 * チェックボックスのメニュ項目の情報です。
 */
public interface CheckBoxMenuItemInfo extends MenuItemInfo {

	boolean getState();

	void setState(boolean state);
}
