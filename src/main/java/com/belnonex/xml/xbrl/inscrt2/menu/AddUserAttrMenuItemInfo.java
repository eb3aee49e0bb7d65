/*
 * Menu item description for adding a user attribute; its key names the command, and its label
 * comes from the message resources.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「ユーザ属性を追加する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class AddUserAttrMenuItemInfo extends DefaultMenuItemInfo {

	public AddUserAttrMenuItemInfo() {
		super("menu.inscrt.addUserAttr");
		setMenuString(MessageCreator.createMessage("inscrt.comAddUserAttr"));
	}
}
