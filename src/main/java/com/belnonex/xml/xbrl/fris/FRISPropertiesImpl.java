package com.belnonex.xml.xbrl.fris;

import java.util.HashMap;
import java.util.Map;

/**
 * The property values of the FRIS processor, by name.
 */
public class FRISPropertiesImpl implements FRISProperties {

    private Map properties = new HashMap();

    public void setProperty(String property, Object value) {
        properties.put(property, value);
    }

    public Object getProperty(String property) {
        return properties.get(property);
    }
}
