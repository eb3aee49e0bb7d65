/*
 * Menu item description for exporting, keyed by its command id and labelled with text from the
 * message resources.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「エクスポートする」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class ExportMenuItemInfo extends DefaultMenuItemInfo {

	public ExportMenuItemInfo() {
		super("menu.inscrt.export");
		setMenuString(MessageCreator.createMessage("inscrt.menuExport"));
	}
}
