/*
 * Scenario aspect of a header cell: holds the scenario content as a DOM DocumentFragment and
 * reports AspectType.SCENARIO.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect;

import com.belnonex.xml.xbrl.table.model.layout.AspectScenario;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;

import org.w3c.dom.DocumentFragment;

public class AspectScenarioElementsImpl extends AbstractAspect implements AspectScenario {

	/**
	 * A fragment can hold several sibling scenario elements at once.
	 */
	private DocumentFragment scenarioElements;

	public AspectScenarioElementsImpl(DocumentFragment scenarioElements, HeaderCell headerCell, HeaderType headerType) {
		super(headerCell, headerType);
		this.scenarioElements = scenarioElements;
	}

	public AspectType getType() {
		return AspectType.SCENARIO;
	}
	
	public DocumentFragment getScenarioElements() {
		return scenarioElements;
	}

	/**
	 * Returns the fragment itself, so any change a caller makes is visible to this aspect.
	 */
	@Override
	public Object getAspect() {
		return getScenarioElements();
	}
}
