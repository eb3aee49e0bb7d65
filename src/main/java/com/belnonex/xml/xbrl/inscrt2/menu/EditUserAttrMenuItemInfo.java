/*
 * Defines the edit-user-attribute menu entry, pairing its command key with a localized label
 * fetched at construction.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「ユーザ属性を編集する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class EditUserAttrMenuItemInfo extends DefaultMenuItemInfo {

	public EditUserAttrMenuItemInfo() {
		super("menu.inscrt.editUserAttr");
		setMenuString(MessageCreator.createMessage("inscrt.comEditUserAttr"));
	}
}
