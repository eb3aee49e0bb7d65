/*
 * Keeps property values in a HashMap keyed by name with no checking; an unknown name returns null
 * and a repeated name replaces the earlier value.
 */
package com.belnonex.xml.xbrl.frta;

import java.util.HashMap;
import java.util.Map;


public class FRTAPropertiesImpl implements FRTAProperties {

    private Map properties;
    
    public FRTAPropertiesImpl() {
        properties = new HashMap();
    }
    
    public void setProperty(String property, Object value) {
        properties.put(property, value);
    }

    public Object getProperty(String property) {
        return properties.get(property);
    }
}
