package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * This class represents the ordered fundamental facet.
 */
public class XSCOrdered
	extends XSCFundamentalFacet
{
	/**
	 * This enum value identifies the type
	 * of ordering of elements.
	 */
	public static final int TOTAL = 1;

	/**
	 * This enum value identifies the type
	 * of ordering of elements.
	 */
	public static final int PARTIAL = 2;

	/**
	 * This enum value identifies the type
	 * of ordering of elements.
	 */
	public static final int FALSE = 3;

	/**
	 * This local instance variable holds the
	 * ENUM value for the ordered property.
	 */
	protected int m_Value = FALSE;

	//------------------------------------------------
	// Public member functions
	//------------------------------------------------

	/**
	 * This public method gets the
	 * ENUM value ordered property.
	 * @return this method returns
	 * the ENUM value for this ordered.
	 */
	public int getValue()
	{
		// A new facet reports FALSE (3), not TOTAL or PARTIAL, until setValue is called.
		return this.m_Value;
	}

	/**
	 * This package method stores
	 * the ENUM value ordered property.
	 * @param value ENUM value for this ordered.
	 */
	void setValue(int value)
	{
		// The value is stored unchecked; nothing here limits it to TOTAL, PARTIAL or FALSE.
		this.m_Value = value;
	}

	//------------------------------------------------
	// Overriding public abstract member functions
	// declared in the base class.
	//------------------------------------------------

	/**
	 * This public method gets the facet type.
	 * @return this method returns the ordered facet type.
	 */
	public int getFacetType()
	{
		// The facet type code is fixed at 1, whatever the ordering value is.
		return 1;
	}

}
