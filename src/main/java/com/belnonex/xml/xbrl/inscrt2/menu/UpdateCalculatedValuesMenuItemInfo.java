/*
 * Plain menu item with a fixed ID string and a label from a message key; it holds no state, so
 * updating the values happens only in its executor.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「計算値を更新する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class UpdateCalculatedValuesMenuItemInfo extends DefaultMenuItemInfo {

	public UpdateCalculatedValuesMenuItemInfo() {
		super("menu.inscrt.updateCalculatedValues");
		setMenuString(MessageCreator.createMessage("inscrt.menuUpdateCalculatedValues"));
	}
}
