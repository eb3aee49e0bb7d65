/*
 * Menu item that adds an orFilter from the boolean filter namespace. Its dialog handling comes
 * from IdOnlyDialogAddFilterMenuItemInfoBase; this class sets only its ID, label key and element
 * name.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

public class AddOrFilterMenuItemInfo extends IdOnlyDialogAddFilterMenuItemInfoBase{
	/** ID */
	public static final	String	ID	= "menu.formula.edit.addOrFilter";

	/**
	 * Constructor
	 */
	public AddOrFilterMenuItemInfo() {
		super(ID);
		setMenuString(MessageCreator.createMessage("formulaEditor.labelOrFilter"));
	}

	@Override
	protected QName getElementQName() {
		return new QName("http://xbrl.org/2008/filter/boolean", "orFilter");
	}

}
