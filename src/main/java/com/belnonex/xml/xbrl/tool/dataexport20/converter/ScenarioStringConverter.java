/*
 * Renders the XML content of a context's scenario as text by serialising its DOM node list through
 * XMLUtils. A Context or a Scenario leads to the same helper; a missing scenario or node list
 * yields an empty string, and any other object yields null.
 */
package com.belnonex.xml.xbrl.tool.dataexport20.converter;

import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.datamodel.instance.Scenario;
import com.belnonex.xml.xbrl.tool.dataexport20.util.XMLUtils;

import org.w3c.dom.NodeList;

public class ScenarioStringConverter extends ContextStringConverterBase {
    
    public static final String ID = "Scenario";
    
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
        
        // A scenario whose node list is null is treated the same as a missing scenario.
        NodeList nodes = scenario.getNodes();
        
        if (nodes == null) {
            return "";
        }
        
        return XMLUtils.nodeListToString(nodes);
    }

    public String getName() {
        return "Scenario";
    }

    public String getId() {
        return ID;
    }
}
