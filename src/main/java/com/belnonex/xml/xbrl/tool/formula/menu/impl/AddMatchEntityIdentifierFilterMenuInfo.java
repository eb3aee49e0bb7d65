/*
 * Names the entity identifier match filter element, "matchEntityIdentifier" in the match filter
 * namespace, for the adding behaviour inherited from AddMatchFilterMenuInfoBase. The constructor
 * only sets the ID and the localized menu label.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * Entity Identifier一致 Filter追加のメニュー情報です。
 */
public class AddMatchEntityIdentifierFilterMenuInfo extends AddMatchFilterMenuInfoBase {
	/** IDです。 */
	public static final String ID = "menu.formula.edit.addMatchEntityIdentifierFilter";

	/**
	 * コンストラクタです。
	 */
	public AddMatchEntityIdentifierFilterMenuInfo() {
		super (ID);
		setMenuString(MessageCreator.createMessage("formulaEditor.labelMatchEntityIdentifierFilter"));
	}

	/**
	 * {@inheritDoc}
	 */
	protected QName getElementQName() {
		return new QName("http://xbrl.org/2008/filter/match", "matchEntityIdentifier");
	}

}
