package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

public class ImportCSVMenuItemInfo extends DefaultMenuItemInfo {

	static {
		// Class initialization registers the bundle before any constructor reads the label text.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public static final String ID = "menu.file.importcsv";

	public ImportCSVMenuItemInfo() {
		super(ID);
		setEnabled(true);
		setMenuString(MessageCreator.createMessage("taxeditor.menu.importCSV"));

		setMenuWithDialog(true);
		setMnemonic(KeyEvent.VK_I);
	}

}
