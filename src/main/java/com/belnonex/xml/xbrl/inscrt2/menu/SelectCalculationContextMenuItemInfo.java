/*
 * Menu item whose label key is the single-context selection message rather than one named after
 * calculation; it keeps no state and acts only through its executor.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「計算するコンテキストを選択する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class SelectCalculationContextMenuItemInfo extends DefaultMenuItemInfo {

	public SelectCalculationContextMenuItemInfo() {
		super("menu.inscrt.selectCalculationContext");
		setMenuString(MessageCreator.createMessage("inscrt.menuSelectSingleContext"));
	}
}
