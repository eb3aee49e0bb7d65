/*
 * Maps ContextIdentifierFilter to and from an identifier element whose value attribute holds the
 * filter's value. The class is abstract and is used only through a subclass.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;
import com.belnonex.xml.xbrl.mapping.model.filter.FilterManager;
import com.belnonex.xml.xbrl.mapping.model.filter.FilterProcessor;

public abstract class ContextIdentifierFilterDescription
	extends AbstractContextStringPartFilterDescription
{
	
	private static final String ELEMENT_NAME = "identifier";
	private static final String ATTR_NAME = "value";
	
	public Filter newFilter() {
		return new ContextIdentifierFilter();
	}

	protected String getAttributeName() {
		return ATTR_NAME;
	}

	protected String getElementName() {
		return ELEMENT_NAME;
	}

	public String getDescription() {
		return "Context Identifier";
	}

	/**
	 * No processor is created for this filter type; callers always receive null.
	 */
	public FilterProcessor newFilterProcessor(FilterManager filterManager, Filter filter) {
		return null;
	}

}
