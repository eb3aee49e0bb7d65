/*
 * Menu entry for adding an entity identifier filter; it sets only its ID and label and takes its
 * availability rules from AddFilterMenuInfoBase.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * entity identifier フィルタ追加メニューのクラスです。
 */
public class AddEntityFilterMenuInfo extends AddFilterMenuInfoBase{

	public static final String ID="menu.formula.edit.addEntityFilter";

	public AddEntityFilterMenuInfo(){
		super(ID);

		setMenuString(MessageCreator.createMessage("formulaEditor.labelEntityFilter"));
	}
}
