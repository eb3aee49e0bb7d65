/*
 * Defines the edit-footnote menu entry: the command key goes to the superclass, and the label is
 * set from the message resources.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「脚注を編集する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class EditFootnoteMenuItemInfo extends DefaultMenuItemInfo {

	public EditFootnoteMenuItemInfo() {
		super("menu.inscrt.editFootnote");
		setMenuString(MessageCreator.createMessage("inscrt.comEditFootnote"));
	}
}
