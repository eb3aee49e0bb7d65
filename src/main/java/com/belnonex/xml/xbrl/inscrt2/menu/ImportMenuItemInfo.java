/*
 * Menu item description for importing, identified by its command key and given a localized label
 * at construction.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「インポートする」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class ImportMenuItemInfo extends DefaultMenuItemInfo {

	public ImportMenuItemInfo() {
		super("menu.inscrt.import");
		setMenuString(MessageCreator.createMessage("inscrt.menuImport"));
	}
}
