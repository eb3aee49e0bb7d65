/*
 * Plugs the "andFilter" element into the composite filter machinery, creating AndFilter instances
 * and pairing each one with an AndFilterProcessor under the label "And".
 */
package com.belnonex.xml.xbrl.mapping.model.filter;

public class AndFilterDescription extends CompositeFilterDescription
{
	protected String getElementName()
	{
		return "andFilter";
	}

	public Filter newFilter()
	{
		return new AndFilter();
	}

	public FilterProcessor newFilterProcessor(FilterManager manager,Filter filter)
	{
		return new AndFilterProcessor(manager,(CompositeFilter)filter);
	}

	public String getDescription()
	{
		return "And"; //$NON-NLS-1$
	}

}
