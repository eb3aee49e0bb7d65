/*
 * Check-box style menu entry for automatic column resizing, built from a command key and a label
 * read from the message resources.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「列幅を自動調整する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class AutoColumnResizeMenuItemInfo extends DefaultCheckBoxMenuItemInfo {

	public AutoColumnResizeMenuItemInfo() {
		super("menu.inscrt.autoColumnResize");
		setMenuString(MessageCreator.createMessage("inscrt.menuAutoColumnResize"));
	}
}
