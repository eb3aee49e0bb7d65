/*
 * Names the dimension match filter element, "matchDimension" in the match filter namespace, for
 * the adding behaviour inherited from AddMatchFilterMenuInfoBase. The constructor only sets the ID
 * and the localized menu label.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * Dimension一致 Filter追加のメニュー情報です。
 */
public class AddMatchDimensionFilterMenuInfo extends AddMatchFilterMenuInfoBase {
	/** IDです。 */
	public static final String ID = "menu.formula.edit.addMatchDimensionFilter";

	/**
	 * コンストラクタです。
	 */
	public AddMatchDimensionFilterMenuInfo() {
		super (ID);
		setMenuString(MessageCreator.createMessage("formulaEditor.labelMatchDimensionFilter"));
	}

	/**
	 * {@inheritDoc}
	 */
	protected QName getElementQName() {
		return new QName("http://xbrl.org/2008/filter/match", "matchDimension");
	}

}
