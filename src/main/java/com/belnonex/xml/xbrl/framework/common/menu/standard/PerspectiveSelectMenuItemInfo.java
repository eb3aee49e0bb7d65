/*
 * Item with ID menu.window.perspective and no label, so toString shows the ID until a label is
 * set.
 */
package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;

/**
 * 標準の「パースペクティブ選択」メニュです。
 */
public class PerspectiveSelectMenuItemInfo extends DefaultMenuItemInfo {

	public PerspectiveSelectMenuItemInfo() {
		super("menu.window.perspective");
	}
}
