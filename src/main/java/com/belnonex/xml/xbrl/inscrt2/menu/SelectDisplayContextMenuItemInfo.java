/*
 * Menu item sharing its label key with SelectColumnContextMenuItemInfo, so both show the same
 * text; only the ID strings tell them apart.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「表示するコンテキストを選択する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class SelectDisplayContextMenuItemInfo extends DefaultMenuItemInfo {

	public SelectDisplayContextMenuItemInfo() {
		super("menu.inscrt.selectDisplayContext");
		setMenuString(MessageCreator.createMessage("inscrt.menuSelectContextOrContextGroup"));
	}
}
