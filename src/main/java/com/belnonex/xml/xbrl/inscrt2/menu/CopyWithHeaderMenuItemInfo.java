/*
 * Check-box style menu entry for copying with headers, built from a command key and a label
 * fetched from the message resources.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「ヘッダ付きでコピーする」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class CopyWithHeaderMenuItemInfo extends DefaultCheckBoxMenuItemInfo {

	public CopyWithHeaderMenuItemInfo() {
		super("menu.inscrt.copyWithHeader");
		setMenuString(MessageCreator.createMessage("inscrt.menuCopyWithHeader"));
	}
}
