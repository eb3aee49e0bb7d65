/*
 * Filter on a context's scheme string. Constructors default the name to "Scheme", and a non-null
 * value makes it "Scheme : value" through the base class.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;

public class ContextSchemeFilter extends AbstractContextStringPartFilter
{
    public ContextSchemeFilter()
	{
        this(null, "Scheme", null);
	}

	public ContextSchemeFilter(String id)
	{
		this(id, "Scheme", null);
	}

	public ContextSchemeFilter(String id, String value)
	{
		this(id, "Scheme", value);
	}

	public ContextSchemeFilter(String id, String name, String value)
	{
		super(id, name, value);
	}

	//----------------------------------------------
	// Protected methods for AbstractContextStringPartFilter 
	//----------------------------------------------

	protected String getBaseName()
	{
		return "Scheme";
	}

	/**
	 * Equal only to another ContextSchemeFilter whose value is equal or also null; the id and the
	 * name play no part in the comparison.
	 */
	public boolean s_equals(Filter f)
	{
		if ( !(f instanceof ContextSchemeFilter) ) {
			return false;
		}
        
		return equalsValue((ContextSchemeFilter)f);
	}
}
