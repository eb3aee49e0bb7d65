/*
 * Converts a string-valued context filter to a single DOM element and back, with the value kept in
 * one attribute. Subclasses name the element and attribute, and newFilter supplies the empty
 * filter that unmarshalFilter fills. Both directions cast to AbstractContextStringPartFilter, so
 * they need a filter of that kind.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;
import com.belnonex.xml.xbrl.mapping.model.filter.FilterDescription;
import com.belnonex.xml.xbrl.mapping.model.filter.FilterManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class AbstractContextStringPartFilterDescription
	implements FilterDescription
{
	
	public Element marshalFilter(
		FilterManager filterManager,
		Document doc,
		Filter filter)
	{
		AbstractContextStringPartFilter stringPartFilter =
			(AbstractContextStringPartFilter) filter;
		Element filterElm = doc.createElement(getElementName());
		
		filterElm.setAttribute(getAttributeName(), stringPartFilter.getValue());
		
		return filterElm;
	}

	public Filter unmarshalFilter(
		FilterManager filterManager,
		Element filterElm)
	{
		// Only the local name is checked, so the namespace prefix does not matter. An element of
		// any other name gives null.
		if (getElementName().equals(filterElm.getLocalName())) {
			String val = filterElm.getAttribute(getAttributeName());
			
			AbstractContextStringPartFilter filter = (AbstractContextStringPartFilter) newFilter();
			filter.setValue(val);
			
			return filter;
		}
		
		return null;
	}

	protected abstract String getElementName();

	protected abstract String getAttributeName();

}
