/*
 * Defines a menu item identified by the ID constant, whose label is resolved through
 * MessageCreator from the tax editor bundle.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class EditUserResourceContentsMenuItemInfo extends
		DefaultMenuItemInfo {

	static {
		// This registers the bundle when the class is first initialized, which always happens
		// before the constructor reads the label.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	public static final String ID = "menu.edit.edituserresourcecontents";

	public EditUserResourceContentsMenuItemInfo() {
		super(ID);
		setMenuString(MessageCreator.createMessage("taxeditor.menu.editUserResourceContents"));
	}

}
