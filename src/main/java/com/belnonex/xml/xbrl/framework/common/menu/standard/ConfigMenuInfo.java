/*
 * Submenu with the fixed ID menu.file.config that starts with no children and takes its label from
 * the message key framework.menuConfig.
 */
package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 標準の「設定インポート／エクスポート」メニュです。
 */
public class ConfigMenuInfo extends DefaultMenuInfo {

	public ConfigMenuInfo() {
		super("menu.file.config");
		setMenuString(MessageCreator.createMessage("framework.menuConfig"));
	}
}
