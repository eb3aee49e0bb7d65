/*
 * Holds an exclusive lower bound for long-valued types as a primitive long, reporting value type
 * 6; getLongValue returns getValue.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

public class XSCLongMinExclusive 
	extends XSCMinExclusive {

	protected long
		m_value;
	
	XSCLongMinExclusive(){}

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
