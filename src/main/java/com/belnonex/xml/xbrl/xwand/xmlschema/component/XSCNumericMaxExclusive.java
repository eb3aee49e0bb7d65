package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * This class represents a numeric maxExclusive facet.
 */
public class XSCNumericMaxExclusive
	extends XSCMaxExclusive
{
	/**
	 * This local instance variable holds the
	 * numeric value for the maxExclusive.
	 */
	protected double m_value = 0.0;

	/**
	 * This local constructor creates an empty facet.
	 */
	XSCNumericMaxExclusive()
	{
	}

	//------------------------------------------------
	// Public member functions
	//------------------------------------------------

	/**
	 * This public method gets the
	 * numeric maxExclusive value.
	 * @return this method returns
	 * the value for this maxExclusive.
	 */
	public double getValue()
	{
		// No setter is declared here. The protected field reads 0.0 until a subclass or a class in
		// this package assigns it.
		return this.m_value;
	}

}
