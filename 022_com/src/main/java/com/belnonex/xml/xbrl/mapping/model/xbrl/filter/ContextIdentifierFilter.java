/*
 * Filter on a context's identifier string. Constructors default the name to "Identifier", and a
 * non-null value turns it into "Identifier : value" through the base class setter.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;

public class ContextIdentifierFilter extends AbstractContextStringPartFilter
{
    public ContextIdentifierFilter()
	{
		this(null, "Identifier", null);
	}
	
	public ContextIdentifierFilter(String id)
	{
		this(id, "Identifier", null);
	}
	
	public ContextIdentifierFilter(String id, String value)
	{
		this(id, "Identifier", value);
	}
	
	public ContextIdentifierFilter(String id, String name, String value)
	{
		super(id, name, value);
	}

	//----------------------------------------------
	// Protected methods for AbstractContextStringPartFilter 
	//----------------------------------------------

	protected String getBaseName()
	{
		return "Identifier";
	}

	/**
	 * Matches only another ContextIdentifierFilter with an equal value; null equals null, and the
	 * id and name are not compared.
	 */
	public boolean s_equals(Filter f)
	{
		if ( !(f instanceof ContextIdentifierFilter) ) {
			return false;
		}
        
		return equalsValue((ContextIdentifierFilter)f);
	}
}
