/*
 * Defines a menu item identified by the ID constant, whose displayed text comes from the tax
 * editor message bundle.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class EditUserArcAttrsMenuItemInfo extends
		DefaultMenuItemInfo {

	static {
		// This registers the bundle once at class initialization, so it is present before the
		// constructor resolves the label key.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	public static final String ID = "menu.edit.adduserarcattrs";

	public EditUserArcAttrsMenuItemInfo() {
		super(ID);
		setMenuString(MessageCreator.createMessage("taxeditor.menu.editUserArcAttrs"));

	}

}
