package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import java.math.BigDecimal;

/**
 *  This class is 'maxExclusive' facet component class for decimal value.
 * 
 * @see  XSCMaxExclusive
 */
public class XSCDecimalMaxExclusive extends XSCMaxExclusive
{
	protected BigDecimal m_value;

	XSCDecimalMaxExclusive(){}

	void setValue(BigDecimal val)
	{
		m_value = val;
	}

	public BigDecimal getValue()
	{
		return m_value;
	}

	/**
	 * Code 4 is the decimal code, the same one XSCEnumeration pairs with BigDecimal values.
	 */
	public int getValueType()
	{
		// decimal value type
		return 4;
	}

	public BigDecimal getDecimalValue()
	{
		return getValue();
	}
}
