/*
 * Defines an enabled menu item with a bundle-sourced label, Y as its mnemonic, the dialog flag
 * set, and icons for the menu and both toolbar sizes.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

public class ImportTaxonomyMenuItemInfo extends DefaultMenuItemInfo {

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * ImpStdXsdMenuInfo returns this ID from getMenuIdRef, so any change here also changes the
	 * entry that menu is placed after.
	 */
	public static final String ID = "menu.file.importtaxonomy";

	public ImportTaxonomyMenuItemInfo() {
		super(ID);
		setEnabled(true);
		setMenuString(MessageCreator.createMessage("taxeditor.menu.importTaxonomy"));
		// The menu and the small toolbar button share a single icon constant, while the large
		// toolbar button uses its own image.
		setMenuIcon(ToolBarIcons.IMPORT_TAXONOMY_ICON);
		setToolbarSmallIcon(ToolBarIcons.IMPORT_TAXONOMY_ICON);
		setToolbarLargeIcon(ToolBarIcons.IMPORT_TAXONOMY_ICON_LARGE);

		setMenuWithDialog(true);
		setMnemonic(KeyEvent.VK_Y);
	}

}
