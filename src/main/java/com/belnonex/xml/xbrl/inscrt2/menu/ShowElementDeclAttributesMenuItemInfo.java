/*
 * Check-box menu item with a fixed ID string and a label from a message key; the superclass holds
 * its checked state, and showing the attributes is left to the executor.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「要素宣言の属性を表示する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class ShowElementDeclAttributesMenuItemInfo extends DefaultCheckBoxMenuItemInfo {

	public ShowElementDeclAttributesMenuItemInfo() {
		super("menu.inscrt.showElementDeclAttributes");
		setMenuString(MessageCreator.createMessage("inscrt.menuShowElemDeclAttrs"));
	}
}
