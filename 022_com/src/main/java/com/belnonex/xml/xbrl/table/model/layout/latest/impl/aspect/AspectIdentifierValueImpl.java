/*
 * Identifier-value aspect of a header cell: keeps the identifier value as a String and reports
 * AspectType.IDENTIFIER_VALUE.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect;

import com.belnonex.xml.xbrl.table.model.layout.AspectIdentifierValue;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;

public class AspectIdentifierValueImpl extends AbstractAspect implements AspectIdentifierValue {

	private String value;
	
	public AspectIdentifierValueImpl(String value, HeaderCell headerCell, HeaderType headerType) {
		super(headerCell, headerType);
		this.value= value;
	}
	
	public AspectType getType() {
		return AspectType.IDENTIFIER_VALUE;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Returns the same String as getValue, so generic callers get a plain String.
	 */
	@Override
	public Object getAspect() {
		return getValue();
	}
}
