/*
 * Plain menu item with a fixed ID string and a label from a message key; it holds no state, so
 * removal work is done wholly by the executor it is given.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「スキーマ参照を削除する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class RemoveSchemaReferenceMenuItemInfo extends DefaultMenuItemInfo {

	public RemoveSchemaReferenceMenuItemInfo() {
		super("menu.inscrt.removeSchemaReference");
		setMenuString(MessageCreator.createMessage("inscrt.menuRemoveSchemaReference"));
	}
}
