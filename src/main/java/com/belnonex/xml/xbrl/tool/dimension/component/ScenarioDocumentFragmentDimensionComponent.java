package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;

import org.w3c.dom.DocumentFragment;

/**
 * This class is a item dimension component of Scenario.
 * This class extends {@link DocumentFragmentDimensionComponent} and it can treat an element which locate under scenario of context.
 */
public class ScenarioDocumentFragmentDimensionComponent extends DocumentFragmentDimensionComponent{
	/**
	 * The constructor.
	 * 
	 * @param codeName - The code name of the scenario element dimension component.
	 * @param localizedName - The localized name of the scenario element dimension component.
	 * @param df - The document fragment targeted by this component.
	 */
	public ScenarioDocumentFragmentDimensionComponent(String codeName, String localizedName, DocumentFragment df) {
		super(codeName, localizedName, df);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.tool.dimension.component.DocumentFragmentDimensionComponent#getDocumentFragment(com.belnonex.xml.xbrl.xwand.instance.Context)
	 */
	protected DocumentFragment getDocumentFragment(Context context) {
		// Returns null when the context has no scenario, so callers must handle a null fragment.
		Scenario scenario=context.getScenario();
		if (scenario!=null) {
			return scenario.getScenarioElements();
		}
		return null;
	}

}
