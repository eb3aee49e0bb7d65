/*
 * Menu item that adds an explicit dimension filter; it fixes the menu ID and label, and through
 * getElementQName it names the element in the dimension filter namespace that the inherited
 * filter-adding code asks for.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * Explicit Dimension フィルタ追加メニューです。
 */
public class AddExplicitDimensionFilterMenuInfo
		extends GeneralDialogAddFilterMenuItemInfoBase {

	public static final String ID="menu.formula.edit.addExplicitDimensionFilter";

	public AddExplicitDimensionFilterMenuInfo(){
		super(ID);

		setMenuString(MessageCreator.createMessage("formulaEditor.labelExplicitDimensionFilter"));
	}

	/** {@inheritDoc} */
	protected QName getElementQName(){
		return new QName("http://xbrl.org/2008/filter/dimension","explicitDimension");
	}
}
