/*
 * Defines the custom-report menu entry, pairing its command key with a label looked up when the
 * object is constructed.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「カスタムレポートを出力する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class CustomReportMenuItemInfo extends DefaultMenuItemInfo {

	public CustomReportMenuItemInfo() {
		super("menu.inscrt.customReport");
		setMenuString(MessageCreator.createMessage("inscrt.menuCustomReport"));
	}
}
