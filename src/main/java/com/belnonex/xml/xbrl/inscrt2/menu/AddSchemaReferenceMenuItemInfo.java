/*
 * Defines the add-schema-reference menu entry: the command key goes to the superclass, and the
 * localized label is set right after.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「スキーマ参照を追加する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class AddSchemaReferenceMenuItemInfo extends DefaultMenuItemInfo {

	public AddSchemaReferenceMenuItemInfo() {
		super("menu.inscrt.addSchemaReference");
		setMenuString(MessageCreator.createMessage("inscrt.menuAddSchemaReference"));
	}
}
