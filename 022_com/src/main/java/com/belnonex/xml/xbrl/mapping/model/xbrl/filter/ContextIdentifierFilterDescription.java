/*
 * Describes the context identifier filter: it creates empty ContextIdentifierFilter instances and
 * names the "identifier" element with its "value" attribute. newFilterProcessor returns null here
 * rather than a processor, so callers of that method receive null.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;
import com.belnonex.xml.xbrl.mapping.model.filter.FilterManager;
import com.belnonex.xml.xbrl.mapping.model.filter.FilterProcessor;

public abstract class ContextIdentifierFilterDescription extends AbstractContextStringPartFilterDescription
{
	public Filter newFilter()
	{
        return new ContextIdentifierFilter();
	}
	
	protected String getAttributeName()
	{
		return "value";
	}
	
	protected String getElementName()
	{
		return "identifier";
	}
	
	public String getDescription()
	{
		return "Context Identifier";
	}
	
	public FilterProcessor newFilterProcessor(FilterManager filterManager, Filter filter)
	{
		return null;
	}
}
