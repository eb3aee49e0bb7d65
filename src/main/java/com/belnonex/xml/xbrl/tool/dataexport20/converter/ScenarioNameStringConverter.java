/*
 * Renders the name of a context's scenario, reached either through a context or from a Scenario
 * passed directly. Both paths share one private helper, so a missing scenario gives an empty
 * string while an unsupported object gives null.
 */
package com.belnonex.xml.xbrl.tool.dataexport20.converter;

import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.datamodel.instance.Scenario;

public class ScenarioNameStringConverter extends ContextStringConverterBase {
    
    public static final String ID = "ScenarioName";
    
    public String convertContextToString(Context context) {
        return convertScenarioToString(context.getScenario());
    }

    public String convertObjectToString(Object obj) {
        if (obj instanceof Scenario) {
            return convertScenarioToString((Scenario)obj);
        }
        return null;
    }

    private String convertScenarioToString(Scenario scenario) {
        if (scenario == null) {
            return "";
        }
        
        return scenario.getName();
    }

    public String getName() {
        return "Scenario Name";
    }

    public String getId() {
        return ID;
    }
}
