/*
 * Menu item that adds a matchPeriod filter from the match filter namespace. Enabling and the
 * dialog come from AddMatchFilterMenuInfoBase; this class supplies only its ID, label key and
 * element name.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

public class AddMatchPeriodFilterMenuInfo extends AddMatchFilterMenuInfoBase{
	/** ID */
	public static final String ID	= "menu.formula.edit.addMatchPeriodFilter";

	/**
	 * Constructor
	 */
	public AddMatchPeriodFilterMenuInfo() {
		super(ID);
		setMenuString(MessageCreator.createMessage("formulaEditor.labelMatchPeriodFilter"));
	}

	@Override
	protected QName getElementQName() {
		return new QName("http://xbrl.org/2008/filter/match", "matchPeriod");
	}
}
