/*
 * XML-part context filter whose base name "Scenario" prefixes the display name built from its
 * fragment. The two-argument constructor passes no fragment, so its name is replaced by
 * "Scenario". s_equals needs another ContextScenarioFilter with an equal fragment.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;

import org.w3c.dom.DocumentFragment;

public class ContextScenarioFilter extends AbstractContextXMLPartFilter {

	public static final String NAME = "Scenario";

	public ContextScenarioFilter() {
		super(null, NAME, null);
	}

	public ContextScenarioFilter(String id, String name) {
		super(id, name, null);
	}

	public ContextScenarioFilter(String id, String name, DocumentFragment fragment) {
		super(id, name, fragment);
	}

	protected String getBaseName() {
		return NAME;
	}

	public boolean s_equals(Filter filter) {
		if (!(filter instanceof ContextScenarioFilter))
			return false;
		
		return equalsDocumentFragment((ContextScenarioFilter) filter);
	}

}
