/*
 * Holds the validation framework's own settings: twelve process switches that default to "no", a
 * URI mapping path that defaults to an empty string, and a list of base taxonomy paths that
 * defaults to empty. Each name is registered as a field constant, an advertised name, a default
 * and a current value. Values change through the inherited setters; for example,
 * setPropertyFromFieldName with VALIDATION_PROCESS_UK_GUIDE and "yes" sets processUKGuide to
 * "yes".
 */
package com.belnonex.xml.xbrl.validation.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FrameworkOption extends AbstractEachOption {
	public static final String name = "Validation Framework";
	// constructor
	public FrameworkOption(){
		super(name);
		this.initFieldNameValueMap(fieldNameValueMap);
		initPropNameSet(propNameSet);
		
		// Replaces the map made by the superclass constructor before the defaults are written into
		// it.
		propMap = new HashMap();
		// set default property value to propMap
		initPropertiesMap(defPropMap);
		initPropertiesMap(propMap);
		
	}
	
	/**
	 * Builds the defaults first and then lays prop's current values over them; a null prop is
	 * rejected only after the defaults are built.
	 */
	public FrameworkOption(FrameworkOption prop) {
		this();
		
		if (prop == null) {
    		throw new NullPointerException();
    	}
    	
    	copy(prop);
	}
	
	public Map getPropFieldNameValueMap(){
		return fieldNameValueMap;
	}
	
	private void initPropertiesMap(Map map)
	{
		map.put("processSpec21", "no");
		map.put("processInlineXBRL", "no");
		map.put("processDimension", "no");
		map.put("processFormula", "no");
		map.put("processFRIS", "no");
		map.put("processFRTA", "no");
		map.put("processQuery", "no");
		map.put("processHMRC", "no");		
		map.put("processHMRCEntityIdentifier", "no");
		map.put("processHMRCJointFiling", "no");
		map.put("processUKGuide", "no");
		map.put("processEFM", "no");
		
		map.put("urimappingPath", "");
		
		// A new list is made on each call, so the default map and the current map hold separate
		// lists. Adding to the current paths therefore leaves the default list empty.
		List lst1 = new ArrayList();
		map.put("baseTaxonomyPaths", lst1);
				
	}
	
	private void initPropNameSet(Set set)
	{
    	set.add("processSpec21");
    	set.add("processInlineXBRL"); 
    	set.add("processDimension");
    	set.add("processUKGuide");
    	set.add("processHMRCJointFiling"); 
    	set.add("processHMRCEntityIdentifier"); 
    	set.add("processHMRC");   
    	set.add("processQuery");   
    	set.add("processFRTA");   
    	set.add("processFRIS");
    	set.add("processFormula");
    	set.add("processEFM");
    	set.add("urimappingPath");
    	set.add("baseTaxonomyPaths");
    }
	
	private void initFieldNameValueMap(Map map)
	{
		map.put("VALIDATION_PROCESS_SPEC21", "processSpec21");
		map.put("VALIDATION_PROCESS_INLINE_XBRL", "processInlineXBRL"); 
		map.put("VALIDATION_PROCESS_DIMENSION", "processDimension");
		map.put("VALIDATION_PROCESS_UK_GUIDE", "processUKGuide");
		map.put("VALIDATION_PROCESS_HMRC_JOINT_FILING", "processHMRCJointFiling"); 
		map.put("VALIDATION_PROCESS_HMRC_ENTITY_IDENTIFIER", "processHMRCEntityIdentifier"); 
		map.put("VALIDATION_PROCESS_HMRC", "processHMRC");   
		map.put("VALIDATION_PROCESS_QUERY", "processQuery");   
		map.put("VALIDATION_PROCESS_FRTA", "processFRTA");   
		map.put("VALIDATION_PROCESS_FRIS", "processFRIS");
		map.put("VALIDATION_PROCESS_FORMULA", "processFormula");
		map.put("VALIDATION_PROCESS_EFM", "processEFM");
		map.put("URIMAPPING_PATH", "urimappingPath");
		map.put("BASE_TAXONOMY_PATHS", "baseTaxonomyPaths");
	}

}
