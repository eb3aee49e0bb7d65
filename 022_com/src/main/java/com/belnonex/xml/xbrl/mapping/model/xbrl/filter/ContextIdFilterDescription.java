/*
 * Describes the context ID filter: it creates empty ContextIdFilter instances and names the
 * "contextId" element and its "value" attribute for the base description.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;

public abstract class ContextIdFilterDescription extends AbstractContextStringPartFilterDescription
{
	public Filter newFilter()
	{
        return new ContextIdFilter();
	}
	
	protected String getAttributeName()
	{
		return "value";
	}
	
	protected String getElementName()
	{
		return "contextId";
	}
	
	public String getDescription()
	{
		return "Context ID";
	}
}
