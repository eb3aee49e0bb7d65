/*
 * Menu item description for adding a context, identified by its command key and labelled from the
 * localized message resources.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「コンテキストを追加する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class AddContextMenuItemInfo extends DefaultMenuItemInfo {

	public AddContextMenuItemInfo() {
		super("menu.inscrt.addContext");
		setMenuString(MessageCreator.createMessage("inscrt.comAddContext"));
	}
}
