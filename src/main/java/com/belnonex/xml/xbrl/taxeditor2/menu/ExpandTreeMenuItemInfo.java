/*
 * Defines a menu item identified by the ID constant, whose label comes from the tax editor message
 * bundle.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class ExpandTreeMenuItemInfo extends DefaultMenuItemInfo {

	static {
		// This runs before any constructor, so the bundle is registered before the label key is
		// resolved.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public static final String ID = "menu.edit.expand";

	public ExpandTreeMenuItemInfo() {
		super(ID);
		setMenuString(MessageCreator.createMessage("taxeditor.menu.expandTree"));

	}

}
