/*
 * An int-valued minInclusive facet. getValueType reports type code 5, and getIntValue returns the
 * stored int.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

public class XSCIntMinInclusive extends XSCMinInclusive {

	protected int m_value;
	
	XSCIntMinInclusive() {
		super();
	}
	
	void setValue(int value) {
		m_value = value;
	}
	
	public int getValue() {
		return m_value;
	}

	public int getValueType() {
		return 5;
	}

        public int getIntValue() {
                return getValue();
  	}

}
