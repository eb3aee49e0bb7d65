/*
 * Defines an enabled menu item keyed by the ID constant, with a bundle-sourced label, L as its
 * mnemonic, and Ctrl+Shift+F as its accelerator.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class FindLinksMenuItemInfo extends DefaultMenuItemInfo {

	static{
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public static final String ID = "menu.edit.findlink";

	public FindLinksMenuItemInfo() {
		super(ID);
		setEnabled(true);
		setMnemonic(KeyEvent.VK_L);
		setMenuString(MessageCreator.createMessage("taxeditor.menu.findLinks"));
		// CTRL_DOWN_MASK is 128 and SHIFT_DOWN_MASK is 64, and since they share no bits their sum
		// of 192 is the Ctrl+Shift modifier set.
		setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_F,
				KeyEvent.CTRL_DOWN_MASK + KeyEvent.SHIFT_DOWN_MASK));
	}



}
