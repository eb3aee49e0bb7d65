/*
 * Describes the import-comments menu item: it is identified by ID, labelled from the diff viewer
 * bundle under a key identical to the ID, and flagged as opening a dialog.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class ImportCommentsMenuItemInfo extends DefaultMenuItemInfo {
	public static final String ID = "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.importComments"; //$NON-NLS-1$

	static {
		// The bundle is registered here at class load, through the plugin's class loader, before
		// createMessage in the constructor looks up the key.
		MessageCreator.addResourceBundle(
			DiffViewerResourceKeys.RESOURCE_NAME,
			XBRLDiffViewerPlugin.class.getClassLoader());
	}
	
	public ImportCommentsMenuItemInfo() {
		super(ID);
		setMenuString(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.importComments")); //$NON-NLS-1$
		setMenuWithDialog(true);
	}
}
