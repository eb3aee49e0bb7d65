/*
 * Describes the menu entry for the table link previewer. Each instance is enabled, takes its title
 * from the previewer's message bundle and gets menu order 5.1 under ID.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.te.apps.res.TablelinkPreviewerResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class TablelinkPreviewerMenuInfo extends DefaultMenuItemInfo 
{
	public static final String ID = "menu.view.tablelinkpreviewer";
	
	/**
	 * Registers the bundle once when the class loads, before any constructor runs, so
	 * createMessage can resolve the label key.
	 */
	static 
	{
		MessageCreator.addResourceBundle(TablelinkPreviewerResourceKeys.RESOURCE_NAME, TablelinkPreviewerResourceKeys.class.getClassLoader());
	}

	public TablelinkPreviewerMenuInfo()
	{
		super(ID);

		this.setEnabled(true); // Menu enabled
        
        // Get menu title from resources
        String label_res = MessageCreator.createMessage("label.te.table.itemname");
        this.setMenuString(label_res);
        
        this.setMenuOrder(5.1);             
    }
}
