/*
 * Defines a menu item keyed by the ID constant, with a label from the tax editor message bundle
 * and A as its mnemonic key.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

public class DivideLinkByArcroleMenuItemInfo extends DefaultMenuItemInfo {
	
	static{
		// This registers the bundle at class initialization, ahead of the constructor's
		// createMessage call that reads the label.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	public static final String ID = "menu.tool.divLinkByArcrole";
	
	public DivideLinkByArcroleMenuItemInfo() {
		super(ID);
		setMenuString(MessageCreator.createMessage("taxeditor.menu.divLinkByArcrole"));
		setMnemonic(KeyEvent.VK_A);
	}
	
}
