package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;

import org.w3c.dom.DocumentFragment;

/**
 * This filter object holds scenario information of a context.
 */
public class ScenarioFilter extends ContextDocumentFragmentFilter{

    /**
     * Constructor.
     */
    public ScenarioFilter(){
        super();
    }

    /**
     * Constructor to specify the Scenario information to be held.
     * 
     * @param scenario The Scenario information.
     */
    public ScenarioFilter(DocumentFragment scenario){
        super(scenario);
    }
    
    /**
     *  Returns the scenario of this context.
     */
    public DocumentFragment getDocumentFragmentFromContext(Context context) {
        // A context without a scenario yields null rather than an empty fragment.
        Scenario scenario = context.getScenario();
        if (scenario == null){
            return null;
        }
        return scenario.getScenarioElements();
    }

    /**
     * Returns the name of this filter.
     * @return String "scenario" fixed
     */
    public String getName(){
        // This fixed name identifies the filter category, so it should not change.
        return "scenario";
    }

    /**
     * Returns a scenario to filter.
     * @return a scenario to filter
     */
    public DocumentFragment getScenario() {
        return getDocumentFargment();
    }

}
