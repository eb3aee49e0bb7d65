/*
 * Plain menu item with a fixed ID string; its label key is the calculation-result report message.
 * The item holds no state and acts only through its executor.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「計算結果レポートを出力する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class ReportCalculationResultMenuItemInfo extends DefaultMenuItemInfo {

	public ReportCalculationResultMenuItemInfo() {
		super("menu.inscrt.reportCalculationResult");
		setMenuString(MessageCreator.createMessage("inscrt.menuCalcResultReport"));
	}
}
