/*
 * Item with ID menu.file.config.import, labelled from the message key framework.menuImportConfig
 * and marked as opening a dialog, so its label gains an ellipsis.
 */
package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 標準の「設定インポート」メニュです。
 */
public class ImportConfigMenuItemInfo extends DefaultMenuItemInfo {

	public ImportConfigMenuItemInfo() {
		super("menu.file.config.import");
		setMenuString(MessageCreator.createMessage("framework.menuImportConfig"));
		setMenuWithDialog(true);
	}
}
