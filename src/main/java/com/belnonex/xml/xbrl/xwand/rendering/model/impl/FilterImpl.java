/*
 * Wraps a filter-language filter as a rendering resource, copying the filter's definition locator
 * label, title and id into the inherited resource fields each time the filter is set.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.xwand.rendering.model.Filter;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingResource;

public class FilterImpl extends RenderingResourceimpl implements Filter {

	private FLFilter flFilter;
	
	public FilterImpl() {
	}
	
	/**
	 * @param filter
	 */
	public FilterImpl(FLFilter filter) {
		// Construction goes through the setter so that the label, title and id start out matching
		// the wrapped filter.
		setFLFilter(filter);
	}

	public FLFilter getFLFilter() {
		return flFilter;
	}

	public void setFLFilter(FLFilter flFilter) {
		this.flFilter = flFilter;
		// The filter must be non-null, because its locator values are read right after it is
		// stored.
		setResourceLabel(flFilter.getDefinitionLocatorLabel());
		setResourceTitle(flFilter.getDefinitionLocatorTitle());
		setID(flFilter.getDefinitionLocatorId());
		
	}

	public short getResourceType() {
		return RenderingResource.RESOURCE_TYPE_FILTER;
	}
}
