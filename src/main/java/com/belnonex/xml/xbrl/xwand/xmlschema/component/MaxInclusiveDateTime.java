/*
 * Holds an inclusive upper-bound facet whose value is a date-time; getDateTimeValue returns the
 * stored value and getValueType reports the code 7.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;

class MaxInclusiveDateTime	extends XSCMaxInclusive	{

	protected XSDateTime	m_value	= null;

	void	setValue( XSDateTime value )	{
		m_value = value;
	}
	public XSDateTime	getValue()	{
		return m_value;
	}
	public int	getValueType()	{
		return 7;
	}
	public XSDateTime	getDateTimeValue()
	{
		return getValue();
	}
}

// end of MaxInclusiveDateTime.java
