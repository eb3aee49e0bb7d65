/*
 * Defines a menu item identified by the ID constant, whose label is read from the tax editor
 * message bundle under its message key.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class DetachRefDocMenuItemInfo extends DefaultMenuItemInfo {

	static{
		// This runs once when the class is initialized, before any constructor, so the bundle is
		// registered before the label lookup.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public static final String ID = "menu.edit.removerefdoc";

	public DetachRefDocMenuItemInfo() {
		super(ID);
		setMenuString(MessageCreator.createMessage("taxeditor.menu.detachSchemaLinkbase"));
	}


}
