/*
 * Defines the add-unit menu entry, pairing its command key with a label looked up when the object
 * is created.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「単位を追加する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class AddUnitMenuItemInfo extends DefaultMenuItemInfo {

	public AddUnitMenuItemInfo() {
		super("menu.inscrt.addUnit");
		setMenuString(MessageCreator.createMessage("inscrt.comAddUnit"));
	}
}
