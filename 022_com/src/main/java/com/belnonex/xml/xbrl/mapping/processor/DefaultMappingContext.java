/*
 * Mapping context backed by a hash map from keys to MapValue objects; string properties are
 * wrapped in a StringMapValue on write and unwrapped with getString on read.
 */
package com.belnonex.xml.xbrl.mapping.processor;

import com.belnonex.xml.xbrl.mapping.model.MapValue;
import com.belnonex.xml.xbrl.mapping.model.StringMapValue;

import java.util.HashMap;
import java.util.Map;

public class DefaultMappingContext implements MappingContext {

	private Map properties = new HashMap();
	public MapValue getProperty(String string) {
		return (MapValue)properties.get(string);
	}

	/**
	 * Returns null when the key is absent or mapped to null, instead of failing on the missing
	 * value.
	 */
	public String getStringProperty(String string) {
		MapValue value = getProperty(string);
		if(value == null){
			return null;
		}
		return value.getString();
	}

	public void setStringProperty(String key, String value) {
		StringMapValue stringMapValue = new StringMapValue(value);
		properties.put(key, stringMapValue);
	}

	public void setProperty(String key, MapValue value) {
		properties.put(key,value);
	}


	public void clear() {
		properties.clear();
	}

}
