/*
 * Menu item description for adding a column; the superclass gets the command key, and the label
 * comes from the message resources.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「列を追加する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class AddColumnMenuItemInfo extends DefaultMenuItemInfo {

	public AddColumnMenuItemInfo() {
		super("menu.inscrt.addColumn");
		setMenuString(MessageCreator.createMessage("inscrt.menuAddOtherColumn"));
	}
}
