/*
 * Holds the seven option values for the UK guide checks and registers each name in the inherited
 * field-constant map, name set, default map and current map. The constructor does the seeding, and
 * the copy constructor then lays another instance's current values over it.
 */
package com.belnonex.xml.xbrl.validation.ukguide;

import com.belnonex.xml.xbrl.validation.util.AbstractEachOption;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UKGuideOption extends AbstractEachOption {
	
	public UKGuideOption(){
		super("UKGuide");
		initFieldNameValueMap(fieldNameValueMap);		
		initPropNameSet(propNameSet);
		
		// The current map is replaced with an empty one before seeding, so getProperty finds no
		// entries and returns null for every key. Both the default map and the current map
		// therefore end up holding all seven keys with null values. Those keys must be present, or
		// setProperty would ignore these names.
		propMap = new HashMap();
		// set default property value to propMap
		initPropertiesMap(defPropMap);
		initPropertiesMap(propMap);
		
	}
	
	/**
	 * Runs the default constructor first so that copy has seeded maps to write into. The null
	 * check comes after it, so a null argument still builds a default instance before the
	 * exception is thrown.
	 */
	public UKGuideOption(UKGuideOption prop) {
		this();
		
		if (prop == null) {
    		throw new NullPointerException();
    	}
    	
    	copy(prop);
	}
	
	/**
	 * Returns the live map, so changes made through it alter this option's field-name lookups.
	 */
	public Map getPropFieldNameValueMap(){
		return fieldNameValueMap;
	}
	
	private void initPropertiesMap(Map map)
	{
		map.put("hasEntityIdentifier", getProperty("hasEntityIdentifier"));
		map.put("nonReportedData", getProperty("nonReportedData"));
		map.put("taxonomyUriUkBanking", getProperty("taxonomyUriUkBanking"));
		map.put("taxonomyUriUkCharities", getProperty("taxonomyUriUkCharities"));
		map.put("taxonomyUriUkCt", getProperty("taxonomyUriUkCt"));
		map.put("taxonomyUriUkGaap", getProperty("taxonomyUriUkGaap"));
		map.put("taxonomyUriUkIfrs", getProperty("taxonomyUriUkIfrs"));
	}
	
	private void initPropNameSet(Set set){
    	set.add("hasEntityIdentifier"); 
    	set.add("nonReportedData");
    	set.add("taxonomyUriUkBanking");
    	set.add("taxonomyUriUkCharities");
    	set.add("taxonomyUriUkCt");
    	set.add("taxonomyUriUkGaap");
    	set.add("taxonomyUriUkIfrs");
    }
	
	private void initFieldNameValueMap(Map map){
		map.put("HAS_ENTITY_IDENTIFIER", "hasEntityIdentifier"); 
		map.put("NON_REPORTED_DATA", "nonReportedData");
		map.put("TAXONOMY_URI_UK_BANKING", "taxonomyUriUkBanking");
		map.put("TAXONOMY_URI_UK_CHARITIES", "taxonomyUriUkCharities");
		map.put("TAXONOMY_URI_UK_CT", "taxonomyUriUkCt");
		map.put("TAXONOMY_URI_UK_GAAP", "taxonomyUriUkGaap");
		map.put("TAXONOMY_URI_UK_IFRS", "taxonomyUriUkIfrs");
	}

}
