package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import java.math.BigDecimal;

/**
 *  This class is 'minInclusive' facet component class for decimal value.
 * 
 * @see  XSCMinInclusive
 */
public class XSCDecimalMinInclusive extends XSCMinInclusive
{
	protected BigDecimal m_value;

	XSCDecimalMinInclusive(){}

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
