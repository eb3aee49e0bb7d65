package com.belnonex.xml.xbrl.table.model.layout;

import org.w3c.dom.DocumentFragment;

/**
 * This interface defines Scenario aspect information.
 */
public interface AspectScenario extends AspectInformation {
	/**
	 * Scenario content as a DOM fragment, which can hold several elements.
	 */
	public DocumentFragment getScenarioElements();
}
