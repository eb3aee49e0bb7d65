/*
 * Defines an enabled menu item keyed by the ID constant, with a bundle-sourced label, the dialog
 * flag set, and E as its mnemonic.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

public class ExportCSVMenuItemInfo extends DefaultMenuItemInfo {

	static {
		// Class initialization registers the bundle before the constructor looks up the label
		// text.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public static final String ID = "menu.file.exportcsv";

	public ExportCSVMenuItemInfo() {
		super(ID);
		setEnabled(true);
		setMenuString(MessageCreator.createMessage("taxeditor.menu.exportCSV"));
		setMenuWithDialog(true);
		setMnemonic(KeyEvent.VK_E);
	}

}
