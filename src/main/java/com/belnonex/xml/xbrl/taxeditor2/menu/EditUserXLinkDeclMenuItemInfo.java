/*
 * Defines a menu item keyed by the ID constant, whose label is fetched from the tax editor message
 * bundle on construction.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class EditUserXLinkDeclMenuItemInfo extends DefaultMenuItemInfo {

	static {
		// Static initialization registers the bundle before the first instance exists, so the
		// constructor's label lookup can use it.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	public static final String ID = "menu.edit.edituserxlinkdecl";

	public EditUserXLinkDeclMenuItemInfo() {
		super(ID);
		setMenuString(MessageCreator.createMessage("taxeditor.menu.editUserXLinkDecl"));
	}

}
