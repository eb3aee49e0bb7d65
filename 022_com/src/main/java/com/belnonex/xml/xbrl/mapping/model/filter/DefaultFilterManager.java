/*
 * Registry that maps each concrete Filter class to the FilterDescription that builds its processor
 * and converts it to and from DOM elements. Lookups use the filter's exact runtime class, so a
 * subclass needs its own registration.
 */
package com.belnonex.xml.xbrl.mapping.model.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DefaultFilterManager implements FilterManager
{
	private List filterDescriptions;
	private Map descriptionsByType;

	public DefaultFilterManager()
	{
		this.filterDescriptions = new ArrayList();
		this.descriptionsByType = new HashMap();
	}


	/**
	 * Returns a new array in registration order, so the caller may change it without touching the
	 * registry.
	 */
	public FilterDescription[] getAvailableFilterDescriptions()
	{
		FilterDescription[] descs = new FilterDescription[filterDescriptions.size()];
		int i=0;
		for(Iterator iter = filterDescriptions.iterator();iter.hasNext();)
			descs[i++] = (FilterDescription)iter.next();
		return descs;
	}

	/**
	 * Returns null for an unregistered class; otherwise a new processor is built on every call.
	 */
	public FilterProcessor getFilterProcessor(Filter filter)
	{
		FilterDescription fd = (FilterDescription)descriptionsByType.get(filter.getClass());
		if(fd == null)
			return null;
		return fd.newFilterProcessor(this,filter);
	}

	public Element marshalFilter(Document document,Filter filter)
	{
		FilterDescription fd = (FilterDescription)descriptionsByType.get(filter.getClass());
		if(fd == null)
			return null;
		return fd.marshalFilter(this,document,filter);
	}

	/**
	 * Offers the element to each registered description and returns the first non-null result.
	 * HashMap does not fix the order of its values, and null means no description recognised the
	 * element.
	 */
	public Filter unmarshalFilter(Element element)
		throws com.belnonex.xml.xbrl.mapping.parse.MappingParseException
	{
		for(Iterator iter = descriptionsByType.values().iterator();iter.hasNext();)
		{
			FilterDescription desc = (FilterDescription)iter.next();
			Filter filter = desc.unmarshalFilter(this,element);
			if(filter != null)
				return filter;
		}
		return null;
	}

	/**
	 * Registering the same type twice replaces the map entry but leaves both descriptions in the
	 * list.
	 */
	public void setFilterDescription(java.lang.Class filterType,FilterDescription fd)
	{
		filterDescriptions.add(fd);
		descriptionsByType.put(filterType,fd);
	}


}
