/*
 * XML-part context filter whose base name "Segment" prefixes the display name built from its
 * fragment. The two-argument constructor passes no fragment, so its name is replaced by "Segment".
 * s_equals needs another ContextSegmentFilter with an equal fragment.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;

import org.w3c.dom.DocumentFragment;

public class ContextSegmentFilter extends AbstractContextXMLPartFilter {

	public static final String NAME = "Segment";

	public ContextSegmentFilter() {
		super(null, NAME, null);
	}

	public ContextSegmentFilter(String id, String name) {
		super(id, name, null);
	}

	public ContextSegmentFilter(String id, String name, DocumentFragment fragment) {
		super(id, name, fragment);
	}

	protected String getBaseName() {
		return NAME;
	}

	public boolean s_equals(Filter filter) {
		if (!(filter instanceof ContextSegmentFilter))
			return false;
		
		return equalsDocumentFragment((ContextSegmentFilter) filter);
	}

}
