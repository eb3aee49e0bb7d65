/*
 * Check-box style menu entry for toggling automatic updates of calculated values; the command key
 * goes to the superclass, and the label is fetched from the message resources.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「計算値を自動で更新する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class AutomaticallyUpdateCalculatedValuesMenuItemInfo extends DefaultCheckBoxMenuItemInfo {

	public AutomaticallyUpdateCalculatedValuesMenuItemInfo() {
		super("menu.inscrt.automaticallyUpdateCalculatedValues");
		setMenuString(MessageCreator.createMessage("inscrt.menuAutomaticallyUpdateCalculatedValues"));
	}
}
