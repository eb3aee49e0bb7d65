/*
 * Defines an enabled menu item keyed by the ID constant, with a fixed label and the schema icon.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class NewGLTaxonomyMenuItemInfo extends DefaultMenuItemInfo {

	static{
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public static final String ID = "menu.file.newgltaxonomy";

	public NewGLTaxonomyMenuItemInfo() {
		super(ID);
		setEnabled(true);
		// The label is a literal string passed directly, not a key resolved through MessageCreator
		// like the other menu labels in this package.
		setMenuString("New GL Taxonomy");
		setMenuIcon(Icons.SCHEMA_ICON);
	}

}
