/*
 * Represents the identifier value aspect of a header cell as a plain string, reported as
 * AspectType.IDENTIFIER_VALUE and returned both from getValue and from the generic getAspect.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect;

import com.belnonex.xml.xbrl.table.model.layout.AspectIdentifierValue;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;

/**
 * <code>AspectIdentifierValueImpl</code> es una clase que implementa
 * la interfaz <code>AspectIdentifierValue</code>.<br>
 *
 *
 */
public class AspectIdentifierValueImpl extends AbstractAspect implements AspectIdentifierValue {
	/**
	 * Identifier value text stored unchanged; an empty or null string is kept as given.
	 */
	private String value;

	/**
	 * constructor
	 * @param value
	 * @param headerCell
	 * @param headerType
	 */
	public AspectIdentifierValueImpl(String value, HeaderCell headerCell,HeaderType headerType) {
		super(headerCell,headerType);
		this.value = value;
	}
	
	public AspectType getType() {
		return AspectType.IDENTIFIER_VALUE;
	}

	
	public String getValue() {
		return value;
	}

	public Object getAspect() {
		return getValue();
	}
}
