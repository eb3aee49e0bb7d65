/*
 * Plugs the "orFilter" element into the composite filter machinery, creating OrFilter instances
 * and pairing each one with an OrFilterProcessor under the label "Or".
 */
package com.belnonex.xml.xbrl.mapping.model.filter;

public class OrFilterDescription extends CompositeFilterDescription
{
	protected String getElementName()
	{
		return "orFilter";
	}

	public Filter newFilter()
	{
		return new OrFilter();
	}

	public FilterProcessor newFilterProcessor(FilterManager manager,Filter filter)
	{
		return new OrFilterProcessor(manager,(CompositeFilter)filter);
	}

	public String getDescription()
	{
		return "Or"; //$NON-NLS-1$
	}

}
