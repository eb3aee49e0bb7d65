/*
 * Defines a menu item identified by the ID constant, with its label resolved from the tax editor
 * message bundle.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class EditUserArcMenuItemInfo extends
		DefaultMenuItemInfo {

	static {
		// Class initialization runs this before any instance is built, so the bundle is registered
		// ahead of the label lookup.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	public static final String ID = "menu.edit.adduserarc";

	public EditUserArcMenuItemInfo() {
		super(ID);
		setMenuString(MessageCreator.createMessage("taxeditor.menu.editUserArc"));
	}

}
