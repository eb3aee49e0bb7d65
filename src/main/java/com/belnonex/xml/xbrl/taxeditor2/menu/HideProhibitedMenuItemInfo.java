/*
 * Defines an enabled check box menu item keyed by the ID constant, with a bundle-sourced label and
 * H as its mnemonic; its checked state is not set here.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

public class HideProhibitedMenuItemInfo extends
		DefaultCheckBoxMenuItemInfo {

	static{
		// This registers the bundle when the class is initialized, which precedes the
		// constructor's label lookup.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public static final String ID = "menu.view.hideprohibited";

	public HideProhibitedMenuItemInfo() {
		super(ID);
		setEnabled(true);
		setMenuString(MessageCreator.createMessage("taxeditor.menu.hideProhibited"));
		setMnemonic(KeyEvent.VK_H);
	}


}
