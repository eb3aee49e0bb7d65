/*
 * Describes the Open GL Taxonomy menu entry, enabled at construction and shown with the schema
 * icon.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 *  タクソノミオープンメニュー情報
 */
public class OpenGLTaxonomyMenuItemInfo extends DefaultMenuItemInfo {
	static {
		MessageCreator
				.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public static final String ID = "menu.file.opengltaxonomy";

	public OpenGLTaxonomyMenuItemInfo() {
		super(ID);
		setEnabled( true );
		// A fixed literal, so this label does not change with the resource bundle's locale.
		setMenuString("Open GL Taxonomy");
		setMenuIcon(Icons.SCHEMA_ICON);
	}
}
