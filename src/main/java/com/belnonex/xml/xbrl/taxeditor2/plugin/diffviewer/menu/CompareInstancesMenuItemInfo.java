/*
 * Describes the menu entry that starts an instance comparison. Loading the class registers the
 * diff viewer's resource bundle so the constructor's message lookup can find the label, and the
 * entry is marked as one that opens a dialog.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class CompareInstancesMenuItemInfo extends DefaultMenuItemInfo
{
	static {
		MessageCreator.addResourceBundle
		(DiffViewerResourceKeys.RESOURCE_NAME,XBRLDiffViewerPlugin.class.getClassLoader());
	}
	/** Menuitem ID */
	public final static String ID = "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.compareInstances";
	
	/**
	 * Constructor.
	 */
	public CompareInstancesMenuItemInfo()
	{
		super(ID);
		setMenuString(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.compareInstances"));
		setMenuWithDialog(true);
	}
}
