/*
 * Item with ID menu.window.editor and no label, so toString shows the ID until setMenuString is
 * called.
 */
package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;

/**
 * 標準の「エディタ選択」メニュです。
 */
public class EditorSelectMenuItemInfo extends DefaultMenuItemInfo {

	public EditorSelectMenuItemInfo() {
		super("menu.window.editor");
	}
}
