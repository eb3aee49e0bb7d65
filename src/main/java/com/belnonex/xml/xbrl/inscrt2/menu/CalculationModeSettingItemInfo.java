/*
 * Menu item description for setting the calculation mode; its command key is passed up, and its
 * label is read from the message resources.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「計算モードを設定する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class CalculationModeSettingItemInfo extends DefaultMenuItemInfo {

	public CalculationModeSettingItemInfo() {
		super("menu.inscrt.calculationModeSetting");
		setMenuString(MessageCreator.createMessage("inscrt.labelCalculationMode"));
	}
}
