/*
 * Holds a long bound for the minExclusive facet; getLongValue returns it instead of throwing, and
 * getValueType reports 6.
 */
package com.belnonex.xml.xmlschema.component;

public class XSCLongMinExclusive extends XSCMinExclusive {
	protected long m_value;
	XSCLongMinExclusive() {
	}

	void setValue(long value) {
		m_value = value;
	}

	public long getValue() {
		return m_value;
	}
	
	public int getValueType() {
		return 6;
	}

	public long getLongValue() {
		return getValue();
	}
}
