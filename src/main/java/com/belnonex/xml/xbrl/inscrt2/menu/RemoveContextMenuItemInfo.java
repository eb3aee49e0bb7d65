/*
 * Plain menu item with a fixed ID string; its label comes from a "com"-prefixed message key, and
 * it keeps no state of its own.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「コンテキストを削除する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class RemoveContextMenuItemInfo extends DefaultMenuItemInfo {

	public RemoveContextMenuItemInfo() {
		super("menu.inscrt.removeContext");
		setMenuString(MessageCreator.createMessage("inscrt.comRemoveContext"));
	}
}
