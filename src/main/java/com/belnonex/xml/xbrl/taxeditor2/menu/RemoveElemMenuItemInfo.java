/*
 * Describes the edit-menu item for removing elements, with a localized label and mnemonic E;
 * enabled state is left to the superclass.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 *  エレメント削除メニュー情報
 */
public class RemoveElemMenuItemInfo extends DefaultMenuItemInfo {

	static {
		// Class initialization registers this bundle before the constructor reads the label.
		MessageCreator
				.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public static final String ID = "menu.edit.removeelem";

	public RemoveElemMenuItemInfo() {
		super( ID );
		setMenuString(MessageCreator.createMessage("taxeditor.menu.removeElements"));
		setMnemonic( KeyEvent.VK_E );
	}
}
