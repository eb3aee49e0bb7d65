/*
 * Item with ID menu.file.config.exportdefault, labelled from the message key
 * framework.menuExportDefaultConfig and marked as opening a dialog, so its label gains an
 * ellipsis.
 */
package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 標準の「デフォルト設定エクスポート」メニュです。
 */
public class ExportDefaultConfigMenuItemInfo extends DefaultMenuItemInfo {

	public ExportDefaultConfigMenuItemInfo() {
		super("menu.file.config.exportdefault");
		setMenuString(MessageCreator.createMessage("framework.menuExportDefaultConfig"));
		setMenuWithDialog(true);
	}
}
