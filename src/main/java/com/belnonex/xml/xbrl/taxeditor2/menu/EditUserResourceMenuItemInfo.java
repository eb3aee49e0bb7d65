/*
 * Defines a menu item identified by the ID constant, with its label looked up in the tax editor
 * message bundle.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class EditUserResourceMenuItemInfo extends DefaultMenuItemInfo {

	static{
		// This runs before any constructor, so the bundle is registered by the time createMessage
		// resolves the label key.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public static final String ID = "menu.edit.edituserresource";

	public EditUserResourceMenuItemInfo() {
		super(ID);
		setMenuString(MessageCreator.createMessage("taxeditor.menu.editUserResource"));
	}

}
