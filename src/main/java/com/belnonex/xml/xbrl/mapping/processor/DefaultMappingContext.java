/*
 * Holds mapping properties in a HashMap keyed by name. String properties are wrapped in
 * StringMapValue on write and unwrapped through getString on read, so getStringProperty returns
 * null for an unknown key. Setting an existing key replaces its value, and clear empties the
 * context so it can be reused.
 */
package com.belnonex.xml.xbrl.mapping.processor;

import com.belnonex.xml.xbrl.mapping.model.MapValue;
import com.belnonex.xml.xbrl.mapping.model.StringMapValue;

import java.util.HashMap;
import java.util.Map;

public class DefaultMappingContext implements MappingContext {
    private Map propertyMap = new HashMap();

    public MapValue getProperty(String key) {
        return (MapValue)propertyMap.get(key);
    }

    public String getStringProperty(String key) {
        MapValue mapVal = getProperty(key);
        if(mapVal == null) {
            return null;
        }
        return mapVal.getString();
    }

    public void setStringProperty(String key, String propertyString) {
        StringMapValue mapValue = new StringMapValue(propertyString);
        propertyMap.put(key, mapValue);
    }
    
    public void setProperty(String key, MapValue prop) {
        propertyMap.put(key, prop);
    }

    public void clear() {
        propertyMap.clear();
    }
}
