/*
 * Defines a menu item identified by the ID constant, with its label read from the tax editor
 * message bundle.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class EditXLinkRoleMenuItemInfo extends DefaultMenuItemInfo {

	static {
		// This registers the bundle once per class load, ahead of the label lookup that each
		// constructor call performs.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	public static final String ID = "menu.edit.editxlinkrole";

	public EditXLinkRoleMenuItemInfo() {
		super(ID);
		setMenuString(MessageCreator.createMessage("taxeditor.menu.editxlinkrole"));
	}
}
