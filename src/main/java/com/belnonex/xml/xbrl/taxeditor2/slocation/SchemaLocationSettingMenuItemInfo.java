/*
 * Menu entry for editing schema locations. The editor's message bundle is registered once when the
 * class loads. Each instance then starts disabled, takes its label from that bundle and is marked
 * as opening a dialog.
 */
package com.belnonex.xml.xbrl.taxeditor2.slocation;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * スキーマの物理的な場所(schemaLocation)を設定するメニューアイテムです。
 */
public class SchemaLocationSettingMenuItemInfo extends DefaultMenuItemInfo {

	static {
		// This runs before any constructor, so the createMessage lookup below can find its key.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public static final String ID = "menu.edit.schemaLocation";

	public SchemaLocationSettingMenuItemInfo() {
		super(ID);
		setEnabled(false);
		setMenuString(MessageCreator.createMessage(TaxEditorResourceKeys.MENU_SCHEMA_LOCATION));
		setMenuWithDialog(true);
	}
}
