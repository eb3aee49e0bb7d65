package com.belnonex.xml.xbrl.taxeditor2.plugin.tetoic.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.RelativeMenuItemPosition;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.taxeditor2.plugin.tetoic.res.TEToICPluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * File menu item placed after the built-in new-instance item; its action comes from the executor
 * set in TEToICPlugin.initialize.
 */
public class NewInstanceMenuInfo extends DefaultMenuItemInfo implements RelativeMenuItemPosition {

	public static final String ID = "com.belnonex.xml.xbrl.taxeditor2.plugin.tetoic.menu.newinstance";
	
	/**
	 *  Creates a new NewInstanceMenuInfo object.
	 */
	public NewInstanceMenuInfo() {
		super(ID);
		setMenuString(MessageCreator.createMessage(TEToICPluginResourceKeys.MENU_NEW_INSTANCE));
		setMenuIcon(ToolBarIcons.NEW_INSTANCE_ICON);
	}

	/**
	 *  Returns the id of the menu item this item is placed relative to.
	 *
	 * @return  the id of the file menu's new instance item
	 */
	public String getMenuIdRef() {
		// Placement relies on an existing menu item with this id.
		return "menu.file.newinstance";
	}

	/**
	 *  Returns <code>true</code>
	 *
	 * @return  <code>true</code>
	 */
	public boolean isAfter() {
		return true;
	}
}
