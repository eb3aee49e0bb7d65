/*
 * maxInclusive facet holding a BigDecimal bound; the package-private constructor limits creation
 * to this package, and getValueType returns the fixed code 4.
 */
package com.belnonex.xml.xmlschema.component;

import java.math.BigDecimal;

public class XSCDecimalMaxInclusive extends XSCMaxInclusive {
	protected BigDecimal m_value = null;

	XSCDecimalMaxInclusive(){
		super();
	}

	void setValue(BigDecimal value){
		m_value = value;
	}
	public BigDecimal getValue(){
		return m_value;
	}
	public int getValueType(){
		return 4;
	};
	public BigDecimal getDecimalValue(){
		return getValue();
	}
}
