/*
 * Menu item whose label key speaks of facts referring to the selected contexts while its ID says
 * values; it keeps no state and acts only through the executor set on it.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「選択したコンテキストを参照する値を表示する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class ShowValuesReferringToSelectedContextMenuItemInfo extends DefaultMenuItemInfo {

	public ShowValuesReferringToSelectedContextMenuItemInfo() {
		super("menu.inscrt.showValuesReferringToSelectedContext");
		setMenuString(MessageCreator.createMessage("inscrt.menuShowFactsReferringToSelectedContexts"));
	}
}
