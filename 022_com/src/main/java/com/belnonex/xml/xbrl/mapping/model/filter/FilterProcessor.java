/*
 * Contract for testing a value against one filter and reporting value information about it.
 */
package com.belnonex.xml.xbrl.mapping.model.filter;

public interface FilterProcessor
{
	public Filter getFilter();

	public boolean accept(Object filteredObject,String systemId);

	public ValueInformation getValueInformation(Object filteredObject);
}
