/*
 * Menu item sharing its label key with SelectDisplayContextMenuItemInfo, so both show the same
 * text; only their ID strings differ. It keeps no state.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「列のコンテキストを選択する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class SelectColumnContextMenuItemInfo extends DefaultMenuItemInfo {

	public SelectColumnContextMenuItemInfo() {
		super("menu.inscrt.selectColumnContext");
		setMenuString(MessageCreator.createMessage("inscrt.menuSelectContextOrContextGroup"));
	}
}
