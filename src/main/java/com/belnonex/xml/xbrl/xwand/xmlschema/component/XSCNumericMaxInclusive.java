package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * This class represents a numeric maxInclusive facet.
 */
public class XSCNumericMaxInclusive
	extends XSCMaxInclusive
{
	/**
	 * This local instance variable holds the
	 * numeric value for the maxInclusive.
	 */
	protected double m_value = 0.0;

	/**
	 * This local constructor creates an empty facet.
	 */
	XSCNumericMaxInclusive()
	{
	}

	//------------------------------------------------
	// Public member functions
	//------------------------------------------------

	/**
	 * This public method gets the
	 * numeric maxInclusive value.
	 * @return this method returns
	 * the value for this maxInclusive.
	 */
	public double getValue()
	{
		// No setter is declared here. The protected field reads 0.0 until a subclass or a class in
		// this package assigns it.
		return this.m_value;
	}

}
