package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * This class represents the numeric fundamental facet.
 */
public class XSCNumeric
	extends XSCFundamentalFacet
{
	/**
	 * This local instance variable holds the
	 * value of the numeric property.
	 */
	protected boolean m_Value = false; // false is the default value

	/**
	 * This public method gets the
	 * numeric property.
	 * @return this method returns
	 * the value for this numeric.
	 */
	public boolean getValue()
	{
		// A new facet reports false until setValue is called.
		return this.m_Value;
	}

	/**
	 * This package method stores
	 * the numeric property.
	 * @param value the value for this numeric.
	 */
	void setValue(boolean value)
	{
		this.m_Value = value;
	}

	//------------------------------------------------
	// Overriding public abstract member functions
	// declared in the base class.
	//------------------------------------------------

	/**
	 * This public method gets the facet type.
	 * @return this method returns the numeric facet type.
	 */
	public int getFacetType()
	{
		// The type code is fixed at 4 whatever the stored boolean value is.
		return 4;
	}

}
