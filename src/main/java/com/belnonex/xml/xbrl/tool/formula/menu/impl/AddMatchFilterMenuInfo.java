/*
 * Registers the match filter menu entry under its ID with a localized label. It adds no behaviour
 * of its own beyond AddFilterMenuInfoBase.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 一致 Filter追加のメニュー情報です。
 */
public class AddMatchFilterMenuInfo extends AddFilterMenuInfoBase {
	/** IDです。 */
	public static final String ID = "menu.formula.edit.addMatchFilter";

	/**
	 * コンストラクタです。
	 */
	public AddMatchFilterMenuInfo() {
		super (ID);
		setMenuString(MessageCreator.createMessage("formulaEditor.labelMatchFilter"));
	}

}
