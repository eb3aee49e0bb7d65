/*
 * Menu item whose ID says remove but whose label key says hide column; it keeps no state and acts
 * only through its executor.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「列を隠す」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class RemoveColumnMenuItemInfo extends DefaultMenuItemInfo {

	public RemoveColumnMenuItemInfo() {
		super("menu.inscrt.removeColumn");
		setMenuString(MessageCreator.createMessage("inscrt.menuHideColumn"));
	}
}
