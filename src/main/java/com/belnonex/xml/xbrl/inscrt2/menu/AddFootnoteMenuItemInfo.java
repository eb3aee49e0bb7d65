/*
 * Defines the add-footnote menu entry by its command key.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「脚注を追加する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class AddFootnoteMenuItemInfo extends DefaultMenuItemInfo {

	public AddFootnoteMenuItemInfo() {
		super("menu.inscrt.addFootnote");
		// The label text is looked up once, when the entry is constructed.
		setMenuString(MessageCreator.createMessage("inscrt.comAddFootnote"));
	}
}
