/*
 * Stores a float bound under XSCMaxInclusive; setValue is package-private, and getFloatValue
 * returns the same value as getValue.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

public class XSCFloatMaxInclusive extends XSCMaxInclusive {

	protected float m_value;

	XSCFloatMaxInclusive() {	}

	void setValue(float val) {
		this.m_value = val;
	}

	public float getValue() {
		return m_value;
	}

	public int getValueType() {
		return 2;
	}

	public float getFloatValue() {
		return getValue();
	}
}
