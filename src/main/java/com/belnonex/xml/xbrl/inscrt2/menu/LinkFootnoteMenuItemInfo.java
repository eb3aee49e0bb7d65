/*
 * Plain menu item with a fixed ID string and a label from a message key; it holds no state, so
 * choosing it only runs the executor set on it.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「脚注をリンクする」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class LinkFootnoteMenuItemInfo extends DefaultMenuItemInfo {

	public LinkFootnoteMenuItemInfo() {
		super("menu.inscrt.linkFootnote");
		setMenuString(MessageCreator.createMessage("inscrt.menuEditFootnoteLink"));
	}
}
