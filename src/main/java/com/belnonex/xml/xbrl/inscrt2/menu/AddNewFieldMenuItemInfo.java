/*
 * Menu item description for adding a field, keyed by its command id and given a localized label at
 * construction.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「フィールドを追加する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class AddNewFieldMenuItemInfo extends DefaultMenuItemInfo {

	public AddNewFieldMenuItemInfo() {
		super("menu.inscrt.addNewField");
		setMenuString(MessageCreator.createMessage("inscrt.menuAddField"));
	}
}
