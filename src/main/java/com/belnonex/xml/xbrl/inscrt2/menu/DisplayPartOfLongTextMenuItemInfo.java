/*
 * Check-box style menu entry that controls whether only part of a long text is displayed; its
 * label comes from the message resources.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「長いテキストの一部だけを表示する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class DisplayPartOfLongTextMenuItemInfo extends DefaultCheckBoxMenuItemInfo {

	public DisplayPartOfLongTextMenuItemInfo() {
		super("menu.inscrt.displayPartOfLongText");
		setMenuString(MessageCreator.createMessage("inscrt.menuDisplayPartOfLongText"));
	}
}
