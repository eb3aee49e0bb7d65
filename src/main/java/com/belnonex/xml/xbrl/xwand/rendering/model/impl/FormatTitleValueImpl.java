/*
 * A value of the format-title type that holds one fact format rule, stored as given and null until
 * setFactFormatRule is called.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.FactFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.FormatTitleValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;

public class FormatTitleValueImpl extends ValueImpl implements FormatTitleValue {

	private FactFormatRule factFormatRule;
	
	public FormatTitleValueImpl() {
	}

	public short getValueType() {
		return Value.TYPE_FORMAT_TITLE;
	}

	public FactFormatRule getFactFormatRule() {
		return factFormatRule;
	}

	public void setFactFormatRule(FactFormatRule factFormatRule) {
		this.factFormatRule = factFormatRule;
	}

}
