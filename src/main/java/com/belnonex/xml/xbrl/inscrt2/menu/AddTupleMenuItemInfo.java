/*
 * Menu item description for adding a tuple, built from a command key and a label read from the
 * message resources.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「タプルを追加する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class AddTupleMenuItemInfo extends DefaultMenuItemInfo {

	public AddTupleMenuItemInfo() {
		super("menu.inscrt.addTuple");
		setMenuString(MessageCreator.createMessage("inscrt.comAddTuple"));
	}
}
