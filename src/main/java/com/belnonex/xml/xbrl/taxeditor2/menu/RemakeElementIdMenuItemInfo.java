/*
 * Describes the tool-menu item with the remakeElementId label key and mnemonic E; it has only one
 * constructor, so its ID cannot be overridden by callers.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 *  要素名作成機能
 */
public class RemakeElementIdMenuItemInfo extends DefaultMenuItemInfo {
	static {
		// Loaded before the constructor's label lookup.
		MessageCreator
				.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public static final String ID = "menu.tool.remakeElementId";

	public RemakeElementIdMenuItemInfo() {
		super( ID );
		setMenuString(MessageCreator.createMessage("taxeditor.menu.remakeElementId"));
		setMnemonic (KeyEvent.VK_E );
	}
}
