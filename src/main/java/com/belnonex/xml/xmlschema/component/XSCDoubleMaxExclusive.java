/*
 * maxExclusive facet holding a double bound, starting at 0.0; getValueType returns the fixed code
 * 3.
 */
package com.belnonex.xml.xmlschema.component;

class XSCDoubleMaxExclusive extends XSCMaxExclusive {
	protected double m_value = 0.0;

	void setValue(double value){
		m_value = value;
	}
	public double getValue(){
		return m_value;
	}
	public int getValueType(){
		return 3;
	};
	public double getDoubleValue(){
		return getValue();
	}
}
