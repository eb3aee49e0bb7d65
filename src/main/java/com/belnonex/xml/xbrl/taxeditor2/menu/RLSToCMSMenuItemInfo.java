/*
 * Describes an edit-menu item, enabled at construction, whose label comes from the
 * taxeditor.menu.rlstocms key; it sets no icon, mnemonic or accelerator.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 *  リンクラベルNSのCMへの変換
 */
public class RLSToCMSMenuItemInfo extends DefaultMenuItemInfo {
	static {
		// Registers the bundle before the constructor resolves that key.
		MessageCreator
				.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public static final String ID = "menu.edit.rlstocms";

	public RLSToCMSMenuItemInfo() {
		super( ID );
		setEnabled( true );
		setMenuString(MessageCreator.createMessage("taxeditor.menu.rlstocms"));
	}
}
