/*
 * Represents the scenario aspect of a header cell as a DOM DocumentFragment of scenario elements,
 * reported as AspectType.SCENARIO and returned by both getScenarioElements and getAspect.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect;

import com.belnonex.xml.xbrl.table.model.layout.AspectScenario;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;

import org.w3c.dom.DocumentFragment;

/**
 * <code>AspectScenarioElementsImpl</code> es una clase que implementa
 * la interfaz <code>AspectScenario</code>.<br>
 *
 *
 */
public class AspectScenarioElementsImpl extends AbstractAspect implements AspectScenario{
	/**
	 * The fragment is held by reference, so changes made to it elsewhere are visible through this
	 * aspect.
	 */
	private DocumentFragment scenarioElements;
	
	/**
	 * constructor
	 * @param scenarioElements
	 * @param headerCell
	 * @param headerType
	 */
	public AspectScenarioElementsImpl(DocumentFragment scenarioElements, HeaderCell headerCell,HeaderType headerType) {
		super(headerCell,headerType);
		this.scenarioElements = scenarioElements;
	}

	public AspectType getType() {
		return AspectType.SCENARIO;
	}

	public DocumentFragment getScenarioElements() {
		return scenarioElements;
	}
	
	public Object getAspect() {
		return getScenarioElements();
	}
}
