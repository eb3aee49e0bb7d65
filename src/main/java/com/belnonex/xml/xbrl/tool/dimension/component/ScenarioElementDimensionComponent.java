package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * This class is a item dimension component of Scenario .
 * This class extends {@link DOMElementDimensionComponent} and it can treat an element which locate under scenario of context.
 */
public class ScenarioElementDimensionComponent extends DOMElementDimensionComponent {
	/**
	 * The constructor.
	 * 
	 * @param codeName - The code name of the scenario element dimension component.
	 * @param localizedName - The localized name of the scenario element dimension component.
	 * @param domtree - The DOM tree of a low hierarchy of this component.
	 */
	public ScenarioElementDimensionComponent(String codeName, String localizedName, Element domtree) {
		// The code name and localized name are passed to the superclass unchanged.
		super(codeName, localizedName, domtree);
	}

	/**
	 * The constructor.
	 * 
	 * @param codeName - The code name of the scenario element dimension component.
	 * @param localizedName - The localized name of the scenario element dimension component.
	 * @param domtree - The DOM tree of a low hierarchy of this component.
	 * @param onecontexttype
	 */
	public ScenarioElementDimensionComponent(String codeName, String localizedName, Element domtree, boolean onecontexttype) {
		// onecontexttype is passed to the superclass unchanged. This class does not read it.
		super(codeName, localizedName, domtree, onecontexttype);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.tool.dimension.component.DOMElementDimensionComponent#getDocumentFragment(com.belnonex.xml.xbrl.xwand.instance.Context)
	 */
	protected DocumentFragment getDocumentFragment(Context context) {
		// Returns null when the context has no scenario, so callers must expect a null fragment as
		// well as an empty one.
		Scenario scenario=context.getScenario();
		if (scenario!=null) {
			return scenario.getScenarioElements();
		}
		return null;
	}

}

// ScenarioElementDimensionComponent
