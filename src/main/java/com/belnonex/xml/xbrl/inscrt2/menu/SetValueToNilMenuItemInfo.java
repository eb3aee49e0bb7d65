/*
 * Plain menu item with a fixed ID string and a label from a message key; it holds no state, and
 * setting nil is left entirely to its executor.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「値をnilにする」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class SetValueToNilMenuItemInfo extends DefaultMenuItemInfo {

	public SetValueToNilMenuItemInfo() {
		super("menu.inscrt.setValueToNil");
		setMenuString(MessageCreator.createMessage("inscrt.menuSetNil"));
	}
}
