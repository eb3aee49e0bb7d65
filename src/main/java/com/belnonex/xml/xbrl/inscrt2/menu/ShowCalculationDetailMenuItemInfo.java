/*
 * Plain menu item with a fixed ID string and a label from a message key; it keeps no state, so the
 * detail display comes only from its executor.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「計算の詳細を表示する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class ShowCalculationDetailMenuItemInfo extends DefaultMenuItemInfo {

	public ShowCalculationDetailMenuItemInfo() {
		super("menu.inscrt.showCalculationDetail");
		setMenuString(MessageCreator.createMessage("inscrt.menuShowCalcDetail"));
	}
}
