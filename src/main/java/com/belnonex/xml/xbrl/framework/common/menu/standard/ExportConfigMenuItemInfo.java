/*
 * Item with ID menu.file.config.export, labelled from the message key framework.menuExportConfig
 * and marked as opening a dialog, so its label gains an ellipsis.
 */
package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 標準の「設定エクスポート」メニュです。
 */
public class ExportConfigMenuItemInfo extends DefaultMenuItemInfo {

	public ExportConfigMenuItemInfo() {
		super("menu.file.config.export");
		setMenuString(MessageCreator.createMessage("framework.menuExportConfig"));
		setMenuWithDialog(true);
	}
}
