/*
 * Describes an edit-menu item for removing link info, enabled at construction, with a localized
 * label and no shortcut.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 *  リンク情報削除メニュー情報
 */
public class RemoveLinkInfoMenuItemInfo extends DefaultMenuItemInfo {
	static {
		// Ensures the bundle is present before the constructor resolves
		// taxeditor.menu.removeLinkInfo.
		MessageCreator
				.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public static final String ID = "menu.edit.removelinkinfo";

	public RemoveLinkInfoMenuItemInfo() {
		super( ID );
		setEnabled( true );
		setMenuString(MessageCreator.createMessage("taxeditor.menu.removeLinkInfo"));
	}
}
