/*
 * Menu item whose ID string uses the "menu.file." prefix, like the open-instance item; its label
 * comes from a message key and it keeps no state.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「インスタンスを再読み込みする」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class ReloadInstanceMenuItemInfo extends DefaultMenuItemInfo {

	public ReloadInstanceMenuItemInfo() {
		super("menu.file.reloadinstance");
		setMenuString(MessageCreator.createMessage("inscrt.menuReload"));
	}
}
