/*
 * Maps ContextScenarioFilter to and from a scenario element holding the filter's XML fragment. The
 * class is abstract.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;

public abstract class ContextScenarioFilterDescription	
	extends AbstractContextXMLPartFilterDescription
{
	
	public static final String ELEMENT_NAME = "scenario";
	
	protected String getElementName() {
		return ELEMENT_NAME;
	}

	public Filter newFilter() {
		return new ContextScenarioFilter();
	}

	public String getDescription() {
		return "Context Scenario";
	}

}
