/*
 * Menu item whose ID string uses the "menu.file." prefix instead of "menu.inscrt."; its label
 * comes from a message key and it keeps no state.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「インスタンスを開く」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class OpenInstanceMenuItemInfo extends DefaultMenuItemInfo {

	public OpenInstanceMenuItemInfo() {
		super("menu.file.openinstance");
		setMenuString(MessageCreator.createMessage("inscrt.menuOpenInstance"));
	}
}
