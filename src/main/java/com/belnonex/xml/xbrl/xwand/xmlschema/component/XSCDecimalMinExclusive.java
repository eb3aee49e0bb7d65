package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import java.math.BigDecimal;

/**
 *  This class is 'minExclusive' facet component class for decimal value.
 * 
 * @see  XSCMinExclusive
 */
public class XSCDecimalMinExclusive extends XSCMinExclusive
{
	protected BigDecimal m_value;

	XSCDecimalMinExclusive(){}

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
