/*
 * Check-box style menu entry for hiding empty columns, built from a command key and a label read
 * from the message resources.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「空の列を隠す」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class HideEmptyColumnsMenuItemInfo extends DefaultCheckBoxMenuItemInfo {

	public HideEmptyColumnsMenuItemInfo() {
		super("menu.inscrt.hideEmptyColumns");
		setMenuString(MessageCreator.createMessage("inscrt.menuHideEmptyColumns"));
	}
}
