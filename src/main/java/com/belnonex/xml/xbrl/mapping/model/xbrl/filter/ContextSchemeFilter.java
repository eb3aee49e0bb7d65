/*
 * String-part context filter with the base name "Scheme". The constructors that take no name use
 * that constant. s_equals needs another ContextSchemeFilter and a true equalsValue.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;

public class ContextSchemeFilter extends AbstractContextStringPartFilter {

	private static final String NAME = "Scheme";

	public ContextSchemeFilter() {
		this(null, NAME, null);
	}

	public ContextSchemeFilter(String id) {
		this(id, NAME, null);
	}

	public ContextSchemeFilter(String id, String value) {
		this(id, NAME, value);
	}

	public ContextSchemeFilter(String id, String name, String value) {
		super(id, name, value);
	}

	protected String getBaseName() {
		return NAME;
	}

	public boolean s_equals(Filter filter) {
		if (!(filter instanceof ContextSchemeFilter))
			return false;
		
		return equalsValue((ContextSchemeFilter) filter);
	}

}
