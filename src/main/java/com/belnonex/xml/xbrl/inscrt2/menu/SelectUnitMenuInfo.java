/*
 * Menu container that can hold child items; it shares its ID string with SelectUnitMenuItemInfo,
 * and its label comes from a message key.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「単位を選ぶ」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class SelectUnitMenuInfo extends DefaultMenuInfo {

	public SelectUnitMenuInfo() {
		super("menu.inscrt.selectUnit");
		setMenuString(MessageCreator.createMessage("inscrt.labelUnit"));
	}
}
