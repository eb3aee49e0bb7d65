/*
 * Menu item description for editing a unit, built from its command key and a label read from the
 * message resources.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「単位を編集する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class EditUnitMenuItemInfo extends DefaultMenuItemInfo {

	public EditUnitMenuItemInfo() {
		super("menu.inscrt.editUnit");
		setMenuString(MessageCreator.createMessage("inscrt.comEditUnit"));
	}
}
