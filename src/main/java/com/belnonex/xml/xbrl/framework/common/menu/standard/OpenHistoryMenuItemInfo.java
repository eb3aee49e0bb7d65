package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;

/**
 * 標準の「開いた履歴」メニュです。
 */
public class OpenHistoryMenuItemInfo extends DefaultMenuItemInfo {

	public OpenHistoryMenuItemInfo() {
		super("menu.file.openhistory");
	}
}
