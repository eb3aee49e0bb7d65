/*
 * Plain menu item with a fixed ID string; its label comes from a "com"-prefixed message key, and
 * it holds no state.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「単位を削除する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class RemoveUnitMenuItemInfo extends DefaultMenuItemInfo {

	public RemoveUnitMenuItemInfo() {
		super("menu.inscrt.removeUnit");
		setMenuString(MessageCreator.createMessage("inscrt.comRemoveUnit"));
	}
}
