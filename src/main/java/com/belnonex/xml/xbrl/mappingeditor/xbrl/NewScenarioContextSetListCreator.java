/*
 * Groups contexts by the elements of their scenario, using the
 * DocumentFragmentContextSetListCreator algorithm.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;

import org.w3c.dom.DocumentFragment;

/**
 * Creates new ContextSetList from document fragment's scenario element.
 */
public class NewScenarioContextSetListCreator
	extends DocumentFragmentContextSetListCreator {

	public NewScenarioContextSetListCreator() {
		this(true);
	}

	public NewScenarioContextSetListCreator(boolean labelEnabled) {
		super(labelEnabled);
	}

	@Override
	protected String getLabel(Context context) {
		Scenario scenario = context.getScenario();
		if (scenario == null) {
			return "";
		}
		// The label is the scenario fragment's text; if that is blank it falls back to the joined
		// element names. It is empty when there is no scenario or fragment.
		String label = "";
		DocumentFragment fragment = scenario.getScenarioElements();
		if (fragment == null) {
			return "";
		}
		label += getDocumentFragmentContents(fragment);
		label = label.trim();
		if (label.length() == 0) {
			label = XMLUtils.getElementNameJoinedString(fragment);
		}
		return label;
	}

	@Override
	protected DocumentFragment getDocumentFragment(Context context) {
		// Null when there is no scenario; the comparator sorts that group first.
		Scenario scenario = context.getScenario();
		if (scenario == null) {
			return null;
		}
		return scenario.getScenarioElements();
	}

}
