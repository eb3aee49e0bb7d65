/*
 * Defines an enabled menu item identified by the ID constant, whose label is read from the tax
 * editor message bundle.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class FindMenuItemInfo extends DefaultMenuItemInfo {

	static{
		// This registers the bundle at class initialization, before the constructor resolves the
		// label key.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public static final String ID = "menu.edit.find";

	public FindMenuItemInfo() {
		super(ID);
		setEnabled(true);
		setMenuString(MessageCreator.createMessage("taxeditor.menu.findElementFromLP"));
	}

}
