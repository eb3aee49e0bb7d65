/*
 * Menu item description for editing a context, keyed by its command id and labelled from the
 * localized message resources.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「コンテキストを編集する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class EditContextMenuItemInfo extends DefaultMenuItemInfo {

	public EditContextMenuItemInfo() {
		super("menu.inscrt.editContext");
		setMenuString(MessageCreator.createMessage("inscrt.comEditContext"));
	}
}
