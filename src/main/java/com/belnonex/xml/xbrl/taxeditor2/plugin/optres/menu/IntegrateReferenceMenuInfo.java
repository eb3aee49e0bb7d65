/*
 * Defines the integrate-reference menu item: its fixed id, its label and description from the
 * resource bundle, and its place after the same anchor item as the divide entry.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.optres.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.RelativeMenuItemPosition;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * Menu information for "Integrate Reference".
 * 
 */
public class IntegrateReferenceMenuInfo extends DefaultMenuItemInfo implements RelativeMenuItemPosition {

	/**
	 * ID String of this information.
	 */
	public static final String ID = "com.belnonex.xml.xbrl.taxeditor2.plugin.optres.menu.intref";

	/**
	 * Constructor
	 */
	public IntegrateReferenceMenuInfo() {
		// The id goes to the superclass, then the label and description are looked up by key in
		// the registered bundles.
		super(ID);
		// Menu string
		this.setMenuString(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.optres.menu.integrateReference"));
		// Description
		this.setDescription(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.optres.menu.integrateReferenceDesc"));

	}

	/**
	 * Same anchor as the divide item, so both entries are placed next to that menu item.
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
