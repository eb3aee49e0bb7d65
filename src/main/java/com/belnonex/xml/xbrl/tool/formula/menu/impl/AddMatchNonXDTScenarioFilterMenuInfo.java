/*
 * Menu item that adds a matchNonXDTScenario filter from the match filter namespace. Enabling and
 * the dialog come from AddMatchFilterMenuInfoBase; this class supplies only its ID, label key and
 * element name.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

public class AddMatchNonXDTScenarioFilterMenuInfo extends AddMatchFilterMenuInfoBase{
	/** ID */
	public static final	String	ID	= "menu.formula.edit.addMatchNonXDTScenarioFilter";

	/**
	 * Constructor
	 */
	public AddMatchNonXDTScenarioFilterMenuInfo() {
		super(ID);
		setMenuString(MessageCreator.createMessage("formulaEditor.labelMatchNoNXDTScenarioFilter"));
	}

	@Override
	protected QName getElementQName() {
		return new QName("http://xbrl.org/2008/filter/match", "matchNonXDTScenario");
	}}
