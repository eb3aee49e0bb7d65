/*
 * Plain menu item with a fixed ID string and a label from a message key; it holds no state and
 * only runs the executor attached to it.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「クイックレポートを出力する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class QuickReportMenuItemInfo extends DefaultMenuItemInfo {

	public QuickReportMenuItemInfo() {
		super("menu.inscrt.quickReport");
		setMenuString(MessageCreator.createMessage("inscrt.menuQuickReport"));
	}
}
