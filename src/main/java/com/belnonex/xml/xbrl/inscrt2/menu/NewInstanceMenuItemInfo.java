/*
 * Plain menu item with a fixed ID string and a label from a message key; it keeps no state, and
 * selecting it only runs the executor attached to it.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「インスタンスを新規作成する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class NewInstanceMenuItemInfo extends DefaultMenuItemInfo {

	public NewInstanceMenuItemInfo() {
		super("menu.inscrt.newInstance");
		setMenuString(MessageCreator.createMessage("inscrt.menuNewInstance"));
	}
}
