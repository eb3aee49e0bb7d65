/*
 * Maps ContextSegmentFilter to and from a segment element holding the filter's XML fragment. The
 * class is abstract.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;

public abstract class ContextSegmentFilterDescription	
	extends AbstractContextXMLPartFilterDescription
{
	
	public static final String ELEMENT_NAME = "segment";

	protected String getElementName() {
		return ELEMENT_NAME;
	}

	public Filter newFilter() {
		return new ContextSegmentFilter();
	}

	public String getDescription() {
		return "Context Segment";
	}

}
