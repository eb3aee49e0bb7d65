/*
 * Menu container whose ID string equals the one SelectContextMenuItemInfo uses, so the container
 * and each context item report the same ID.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「コンテキストを選ぶ」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class SelectContextMenuInfo extends DefaultMenuInfo {

	public SelectContextMenuInfo() {
		super("menu.inscrt.selectContext");
		setMenuString(MessageCreator.createMessage("inscrt.menuSelectContext"));
	}
}
