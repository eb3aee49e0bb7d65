/*
 * Names the complete segment match filter element, "matchSegment" in the match filter namespace,
 * for the adding behaviour inherited from AddMatchFilterMenuInfoBase. The constructor only sets
 * the ID and the localized menu label.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * Segmentの完全一致 Filter追加のメニュー情報です。
 */
public class AddMatchCompleteSegmentFilterMenuInfo extends AddMatchFilterMenuInfoBase {
	/** IDです。 */
	public static final String ID = "menu.formula.edit.addMatchCompleteSegmentFilter";

	/**
	 * コンストラクタです。
	 */
	public AddMatchCompleteSegmentFilterMenuInfo() {
		super (ID);
		setMenuString(MessageCreator.createMessage("formulaEditor.labelMatchCompleteSegmentFilter"));
	}

	/**
	 * {@inheritDoc}
	 */
	protected QName getElementQName() {
		return new QName("http://xbrl.org/2008/filter/match", "matchSegment");
	}

}
