/*
 * Declares a scenario whose content is held as a DOM DocumentFragment, with s_equals and with
 * dim_equals and non_dim_equals, both taking a ComparisonOption.
 */
package com.belnonex.xml.xbrl.xwand.instance;

import org.w3c.dom.DocumentFragment;

public interface Scenario
{
	public DocumentFragment getScenarioElements();

	public void setScenarioElements(DocumentFragment docFragment);

	public boolean s_equals(Scenario scenario);

	public boolean dim_equals(
		Scenario scenario, ComparisonOption co
	);

	public boolean non_dim_equals(
		Scenario scenario, ComparisonOption co
	);
}
