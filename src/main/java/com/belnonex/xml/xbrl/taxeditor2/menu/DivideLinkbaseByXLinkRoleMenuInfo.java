/*
 * Defines a menu with a bundle-sourced label and X as its mnemonic, whose identifier defaults to
 * the ID constant but can be supplied by the caller.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

public class DivideLinkbaseByXLinkRoleMenuInfo extends DefaultMenuInfo {

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	public static final String ID = "menu.tool.divLbByXLinkRole";
	
	public DivideLinkbaseByXLinkRoleMenuInfo() {
		// Delegates to the one-argument constructor, so the default form uses ID and the label and
		// mnemonic setup lives in one place.
		this(ID);
	}
	
	/**
	 * A menuId passed here replaces ID as the identifier, while the label key and the mnemonic
	 * stay the same.
	 */
	public DivideLinkbaseByXLinkRoleMenuInfo(String menuId) {
		super(menuId);
		setMenuString(MessageCreator.createMessage("taxeditor.menu.divLbByXLinkRole"));
		setMnemonic(KeyEvent.VK_X);
	}

}
