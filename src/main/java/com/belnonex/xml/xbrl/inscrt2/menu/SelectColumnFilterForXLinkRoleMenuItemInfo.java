/*
 * Menu item whose label key is the extended link role view label rather than one named after
 * column filters; it holds no state and only runs its executor.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「ロールごとの列フィルタを選択する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class SelectColumnFilterForXLinkRoleMenuItemInfo extends DefaultMenuItemInfo {

	public SelectColumnFilterForXLinkRoleMenuItemInfo() {
		super("menu.inscrt.selectColumnFilterForXLinkRole");
		setMenuString(MessageCreator.createMessage("inscrt.labelExtendedLinkRoleView"));
	}
}
