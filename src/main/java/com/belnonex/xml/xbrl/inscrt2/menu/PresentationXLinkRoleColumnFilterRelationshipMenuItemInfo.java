/*
 * Menu item whose label key names the extended link role view definition rather than matching its
 * ID string; the item keeps no state and acts only through the executor set on it.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「表示リンクのロールと列フィルタの関係を設定する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class PresentationXLinkRoleColumnFilterRelationshipMenuItemInfo extends DefaultMenuItemInfo {

	public PresentationXLinkRoleColumnFilterRelationshipMenuItemInfo() {
		super("menu.inscrt.presentationXLinkRoleColumnFilterRelationship");
		setMenuString(MessageCreator.createMessage("inscrt.labelExtendedLinkRoleViewDefinition"));
	}
}
