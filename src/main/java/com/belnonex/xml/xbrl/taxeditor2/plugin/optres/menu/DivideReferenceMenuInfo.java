/*
 * Defines the divide-reference menu item: its fixed id, its label and description from the
 * resource bundle, and its place directly after the item with the given anchor id.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.optres.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.RelativeMenuItemPosition;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * Menu information for "Divide Reference".
 * 
 */
public class DivideReferenceMenuInfo extends DefaultMenuItemInfo implements RelativeMenuItemPosition {

	/**
	 * ID String of this information.
	 */
	public static final String ID = "com.belnonex.xml.xbrl.taxeditor2.plugin.optres.menu.divref";

	/**
	 * Constructor
	 */
	public DivideReferenceMenuInfo() {
		// The id goes to the superclass before the texts are set.
		super(ID);
		// Menu string
		this.setMenuString(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.optres.menu.divideReference"));
		// Description
		this.setDescription(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.optres.menu.divideReferenceDesc"));

	}

	/**
	 * Anchor id of the existing menu item this one is placed relative to.
	 */
	public String getMenuIdRef() {
		return "menu.tool.trimreference";
	}

	/**
	 * True places this item after the anchor rather than before it.
	 */
	public boolean isAfter() {
		return true;
	}

}
