/*
 * Holds an inclusive lower bound for long-valued types as a primitive long, reporting value type
 * 6; getLongValue returns getValue.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

public class XSCLongMinInclusive 
	extends XSCMinInclusive {

	protected long
		m_value;
	
	XSCLongMinInclusive(){}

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
