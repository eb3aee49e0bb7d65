/*
 * Defines a menu item identified by the ID constant, with a label from the tax editor bundle, the
 * dialog flag set, and F as its mnemonic.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

public class FindElemMenuItemInfo extends DefaultMenuItemInfo {

	static{
		// This registers the bundle once, ahead of the label lookup done in every constructor
		// call.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public static final String ID = "menu.edit.findelem";

	public FindElemMenuItemInfo() {
		super(ID);
		setMenuString(MessageCreator.createMessage("taxeditor.menu.findElement"));
		setMenuWithDialog(true);
		setMnemonic(KeyEvent.VK_F);
	}

}
