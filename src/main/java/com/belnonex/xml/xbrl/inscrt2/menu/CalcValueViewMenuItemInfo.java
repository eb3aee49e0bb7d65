/*
 * Menu item description for choosing how calculated values are shown, keyed by its command id and
 * given a localized label.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「計算値の表示方法を設定する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class CalcValueViewMenuItemInfo extends DefaultMenuItemInfo {

	public CalcValueViewMenuItemInfo() {
		super("menu.inscrt.calcValueView");
		setMenuString(MessageCreator.createMessage("inscrt.menuCalcValueViewTypeSetting"));
	}
}
