/*
 * Plain menu item with a fixed ID string and a label from a message key; it holds no state, so the
 * sign change happens only in its executor.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「値の符号を反転する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class ReverseSignMenuItemInfo extends DefaultMenuItemInfo {

	public ReverseSignMenuItemInfo() {
		super("menu.inscrt.reverseSign");
		setMenuString(MessageCreator.createMessage("inscrt.menuReverseSign"));
	}
}
