/*
 * maxExclusive facet holding an XSDateTime bound; getDateTimeValue returns the stored value and
 * getValueType the fixed code 7.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.util.XSDateTime;

class XSCDateTimeMaxExclusive extends XSCMaxExclusive {
	protected XSDateTime m_value = null;

	void setValue(XSDateTime value){
		m_value = value;
	}
	public XSDateTime getValue(){
		return m_value;
	}
	public int getValueType(){
		return 7;
	}
	public XSDateTime getDateTimeValue(){
		return getValue();
	}
}
