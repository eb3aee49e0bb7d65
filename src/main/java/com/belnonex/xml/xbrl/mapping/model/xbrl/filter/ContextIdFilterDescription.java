/*
 * Maps ContextIdFilter to and from a contextId element whose value attribute holds the filter's
 * value. The class is abstract, so it is used only through a subclass.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;

public abstract class ContextIdFilterDescription
	extends AbstractContextStringPartFilterDescription
{
	
	private static final String ELEMENT_NAME = "contextId";
	private static final String ATTR_NAME = "value";
	
	public Filter newFilter() {
		return new ContextIdFilter();
	}

	protected String getAttributeName() {
		return ATTR_NAME;
	}

	protected String getElementName() {
		return ELEMENT_NAME;
	}

	public String getDescription() {
		return "Context ID";
	}

}
