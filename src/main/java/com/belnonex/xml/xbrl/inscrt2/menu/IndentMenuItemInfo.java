/*
 * Check-box menu item: the superclass gets a fixed ID string and the label comes from a message
 * key, so toggling only runs the attached executor.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「行ヘッダをインデントする」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class IndentMenuItemInfo extends DefaultCheckBoxMenuItemInfo {

	public IndentMenuItemInfo() {
		super("menu.inscrt.indent");
		setMenuString(MessageCreator.createMessage("inscrt.menuIndent"));
	}
}
