/*
 * Describes the comment menu, identified by ID, whose label is read from the diff viewer's message
 * bundle under a key equal to the ID string; unlike the item classes beside it, it sets no dialog
 * flag.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class CommentMenuInfo extends DefaultMenuInfo {
	public static final String ID = "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.comment"; //$NON-NLS-1$

	static {
		// The bundle is registered at class load so the label key resolves when the constructor
		// runs.
		MessageCreator.addResourceBundle(
			DiffViewerResourceKeys.RESOURCE_NAME,
			XBRLDiffViewerPlugin.class.getClassLoader());
	}
	
	public CommentMenuInfo() {
		super(ID);
		setMenuString(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.comment")); //$NON-NLS-1$
	}
}
