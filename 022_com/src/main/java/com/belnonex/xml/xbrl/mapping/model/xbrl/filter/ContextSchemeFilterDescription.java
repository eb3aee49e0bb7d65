/*
 * Describes the context scheme filter: it creates empty ContextSchemeFilter instances and names
 * the "scheme" element and its "value" attribute for the base description.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;

public abstract class ContextSchemeFilterDescription extends AbstractContextStringPartFilterDescription
{
	public Filter newFilter()
	{
        return new ContextSchemeFilter();
	}
	
	protected String getAttributeName()
	{
		return "value";
	}
	
	protected String getElementName()
	{
		return "scheme";
	}
	
	public String getDescription()
	{
		return "Context Scheme";
	}
}
