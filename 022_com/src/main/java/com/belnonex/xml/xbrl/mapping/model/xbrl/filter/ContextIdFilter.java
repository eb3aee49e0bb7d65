/*
 * Filter on a context's ID string. Constructors default the display name to "Context ID", and a
 * non-null value renames it through the base class to "Context ID : value". s_equals ignores the
 * id and the name.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;

public class ContextIdFilter extends AbstractContextStringPartFilter
{
    public ContextIdFilter()
	{
		this(null, "Context ID", null);
	}
	
	public ContextIdFilter(String id)
	{
		this(id, "Context ID", null);
	}
	
	public ContextIdFilter(String id, String value)
	{
		this(id, "Context ID", value);
	}
	
	public ContextIdFilter(String id, String name, String value)
	{
		super(id, name, value);
	}

	//----------------------------------------------
	// Protected methods for AbstractContextStringPartFilter 
	//----------------------------------------------

	protected String getBaseName()
	{
		return "Context ID";
	}

	public boolean s_equals(Filter f)
	{
		// Only another ContextIdFilter can match; it is then compared by value alone, with null
		// equal to null.
		if ( !(f instanceof ContextIdFilter) ) {
			return false;
		}
        
		return equalsValue((ContextIdFilter)f);
	}
}
