/*
 * Menu item that adds a forever filter from the period filter namespace. Dialog handling comes
 * from GeneralDialogAddFilterMenuItemInfoBase; this class supplies only its ID, label key and
 * element name.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

public class AddPeriodForeverFilterMenuInfo extends GeneralDialogAddFilterMenuItemInfoBase{
	/** ID */
	public static final String ID	= "menu.formula.edit.addPeriodForever";

	/**
	 * Constructor
	 */
	public AddPeriodForeverFilterMenuInfo() {
		super(ID);
		setMenuString(MessageCreator.createMessage("formulaEditor.labelPeriodForeverFilter"));
	}

	@Override
	protected QName getElementQName() {
		return new QName("http://xbrl.org/2008/filter/period", "forever");
	}

}
