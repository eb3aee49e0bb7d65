/*
 * String-part context filter with the base name "Context ID". The constructors that take no name
 * use that constant. s_equals holds only for another ContextIdFilter for which equalsValue is
 * true.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;

public class ContextIdFilter extends AbstractContextStringPartFilter {

	private static final String NAME = "Context ID";

	public ContextIdFilter() {
		this(null, NAME, null);
	}

	public ContextIdFilter(String id) {
		this(id, NAME, null);
	}

	public ContextIdFilter(String id, String value) {
		this(id, NAME, value);
	}

	public ContextIdFilter(String id, String name, String value) {
		super(id, name, value);
	}

	protected String getBaseName() {
		return NAME;
	}

	public boolean s_equals(Filter filter) {
		if (!(filter instanceof ContextIdFilter))
			return false;
		
		return equalsValue((ContextIdFilter) filter);
	}

}
