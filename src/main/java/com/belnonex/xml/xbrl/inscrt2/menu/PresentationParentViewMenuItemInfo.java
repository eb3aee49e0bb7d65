/*
 * Check-box menu item with a fixed ID string and a label from a message key; its checked state is
 * kept by the superclass, and its effect comes from the executor.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「表示リンクの親を表示する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class PresentationParentViewMenuItemInfo extends DefaultCheckBoxMenuItemInfo {

	public PresentationParentViewMenuItemInfo() {
		super("menu.inscrt.presentationParentView");
		setMenuString(MessageCreator.createMessage("inscrt.menuPresentationParentView"));
	}
}
