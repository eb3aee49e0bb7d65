/*
 * Menu item description for grouping contexts, identified by its command key and labelled with
 * text looked up from the message resources.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「コンテキストをグループ化する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class ContextGroupingMenuItemInfo extends DefaultMenuItemInfo {

	public ContextGroupingMenuItemInfo() {
		super("menu.inscrt.contextGrouping");
		setMenuString(MessageCreator.createMessage("inscrt.menuContextGrouping"));
	}
}
