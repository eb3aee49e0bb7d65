/*
 * Defines the find-context menu entry from a command key and a label looked up in the message
 * resources when it is created.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「コンテキストを検索する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class FindContextMenuItemInfo extends DefaultMenuItemInfo {

	public FindContextMenuItemInfo() {
		super("menu.inscrt.findContext");
		setMenuString(MessageCreator.createMessage("inscrt.menuFindContext"));
	}
}
