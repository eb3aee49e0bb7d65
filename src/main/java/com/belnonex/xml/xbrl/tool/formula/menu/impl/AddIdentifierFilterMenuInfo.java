/*
 * Names the identifier filter element, local name "identifier" in the entity filter namespace, for
 * the dialog-based filter addition inherited from GeneralDialogAddFilterMenuItemInfoBase. The
 * constructor only sets the ID and the localized menu label.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * Identifier Filter追加のメニュー情報です。
 */
public class AddIdentifierFilterMenuInfo extends GeneralDialogAddFilterMenuItemInfoBase {
	/** IDです。 */
	public static final String ID = "menu.formula.edit.addIdentifierFilter";

	/**
	 * コンストラクタです。
	 */
	public AddIdentifierFilterMenuInfo() {
		super (ID);
		setMenuString(MessageCreator.createMessage("formulaEditor.labelIdentifierFilter"));
	}

	/**
	 * {@inheritDoc}
	 */
	protected QName getElementQName() {
		return new QName("http://xbrl.org/2008/filter/entity", "identifier");
	}

}
