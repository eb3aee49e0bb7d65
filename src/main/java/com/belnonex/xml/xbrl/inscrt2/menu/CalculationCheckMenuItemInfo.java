/*
 * Defines the calculation-check menu entry from a command key and a label read from the message
 * resources at construction.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「計算チェックを行う」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class CalculationCheckMenuItemInfo extends DefaultMenuItemInfo {

	public CalculationCheckMenuItemInfo() {
		super("menu.inscrt.calculationCheck");
		setMenuString(MessageCreator.createMessage("inscrt.menuCalculationCheck"));
	}
}
