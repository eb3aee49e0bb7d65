/*
 * Describes a menu item whose identifier is the ID constant, whose label text is looked up from
 * the diff viewer's message bundle, and which is marked as opening a dialog.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class CommentLocationManagerMenuItemInfo extends DefaultMenuItemInfo {
	public static final String ID = "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.commentLocationManager"; //$NON-NLS-1$

	static {
		// Runs once at class load, registering the bundle through the plugin's class loader before
		// the constructor asks for its label key.
		MessageCreator.addResourceBundle(
			DiffViewerResourceKeys.RESOURCE_NAME,
			XBRLDiffViewerPlugin.class.getClassLoader());
	}
	
	public CommentLocationManagerMenuItemInfo() {
		super(ID);
		setMenuString(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.commentLocationManager")); //$NON-NLS-1$
		setMenuWithDialog(true);
	}
}
