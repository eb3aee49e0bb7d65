/*
 * Holds a duration-valued minInclusive facet: setValue stores the XSDuration, getDurationValue
 * returns it, and getValueType reports the fixed code 9.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.util.XSDuration;

class XSCDurationMinInclusive extends XSCMinInclusive {

	protected XSDuration m_value = null;


	void setValue(XSDuration value) {
		m_value = value;
	}

	public XSDuration getValue() {
		return m_value;
	}

	@Override
	public int getValueType() {
		return 9;
	}

	@Override
	public XSDuration getDurationValue() {
		return getValue();
	}
}
