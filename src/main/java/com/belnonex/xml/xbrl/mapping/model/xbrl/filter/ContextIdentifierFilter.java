/*
 * String-part context filter with the base name "Identifier". The constructors that take no name
 * use that constant. s_equals needs another ContextIdentifierFilter and a true equalsValue.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;

public class ContextIdentifierFilter extends AbstractContextStringPartFilter {

	private static final String NAME = "Identifier";

	public ContextIdentifierFilter() {
		this(null, NAME, null);
	}

	public ContextIdentifierFilter(String id) {
		this(id, NAME, null);
	}

	public ContextIdentifierFilter(String id, String value) {
		this(id, NAME, value);
	}

	public ContextIdentifierFilter(String id, String name, String value) {
		super(id, name, value);
	}

	protected String getBaseName() {
		return NAME;
	}

	public boolean s_equals(Filter filter) {
		if (!(filter instanceof ContextIdentifierFilter))
			return false;
		
		return equalsValue((ContextIdentifierFilter) filter);
	}

}
