/*
 * Plain menu item with a fixed ID string; its label comes from a "com"-prefixed message key, and
 * selecting it only runs its executor.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「脚注を削除する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class RemoveFootnoteMenuItemInfo extends DefaultMenuItemInfo {

	public RemoveFootnoteMenuItemInfo() {
		super("menu.inscrt.removeFootnote");
		setMenuString(MessageCreator.createMessage("inscrt.comRemoveFootnote"));
	}
}
