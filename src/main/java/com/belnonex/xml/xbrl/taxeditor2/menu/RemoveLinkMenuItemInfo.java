/*
 * Describes an edit-menu item with the removeLink label key; it sets no enabled state, icon or
 * shortcut, leaving those to the superclass.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 *  当該ツリーアイテムの子リンクを削除する
 */
public class RemoveLinkMenuItemInfo extends DefaultMenuItemInfo {
	static {
		// Class initialization runs this before the label lookup.
		MessageCreator
				.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public static final String ID = "menu.edit.removelink";

	public RemoveLinkMenuItemInfo() {
		super( ID );
		setMenuString(MessageCreator.createMessage("taxeditor.menu.removeLink"));
	}
}
