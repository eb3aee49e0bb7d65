/*
 * Maps ContextSchemeFilter to and from a scheme element whose value attribute holds the filter's
 * value. The class is abstract, so it is used only through a subclass.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;

public abstract class ContextSchemeFilterDescription
	extends AbstractContextStringPartFilterDescription
{
	
	private static final String ELEMENT_NAME = "scheme";
	private static final String ATTR_NAME = "value";
	
	public Filter newFilter() {
		return new ContextSchemeFilter();
	}

	protected String getAttributeName() {
		return ATTR_NAME;
	}

	protected String getElementName() {
		return ELEMENT_NAME;
	}

	public String getDescription() {
		return "Context Scheme";
	}

}
