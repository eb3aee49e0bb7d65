/*
 * Submenu entry under which filters are added; it sets only its ID and label and takes its
 * availability rules from AddFilterMenuInfoBase.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * フィルタ追加のサブメニューです。
 */
public class AddFilterMenuInfo extends AddFilterMenuInfoBase{

	public static final String ID="menu.formula.edit.addFilter";

	public AddFilterMenuInfo(){
		super(ID);

		setMenuString(MessageCreator.createMessage("formulaEditor.menuAddFilter"));
	}
}
