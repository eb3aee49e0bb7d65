/*
 * Plain menu item with a fixed ID string; its label key is the show-all-contexts-only message. It
 * holds no state and acts only through the executor set on it.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「全コンテキストの列だけを表示する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class ShowAllContextsColumnOnlyMenuItemInfo extends DefaultMenuItemInfo {

	public ShowAllContextsColumnOnlyMenuItemInfo() {
		super("menu.inscrt.showAllContextsColumnOnly");
		setMenuString(MessageCreator.createMessage("inscrt.menuShowAllContextsOnly"));
	}
}
