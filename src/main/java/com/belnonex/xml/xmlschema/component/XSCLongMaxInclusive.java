package com.belnonex.xml.xmlschema.component;

/**
 * This class represents the <maxInclusive> facet with a long value.
 */
public class XSCLongMaxInclusive extends XSCMaxInclusive {
	protected long m_value;
	XSCLongMaxInclusive() {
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

	/**
	 * Overrides the throwing base getter so the bound can be read as a long.
	 */
	public long getLongValue() {
		return getValue();
	}
}
