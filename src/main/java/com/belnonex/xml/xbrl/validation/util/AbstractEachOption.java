/*
 * Base for per-validator option holders, with four collections that subclasses fill in their
 * constructors: field constants mapped to property names, the set of advertised names, default
 * values and current values. Reads and writes go through the current map. The field-name methods
 * translate a constant into its property name and then delegate to getProperty or setProperty.
 */
package com.belnonex.xml.xbrl.validation.util;

import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractEachOption {
	protected Map fieldNameValueMap;
	protected Set propNameSet;
	protected Map defPropMap;
	protected Map propMap;
	private String name = "";
	// constructor
	public AbstractEachOption(String name){
		this.name = name;
		fieldNameValueMap = new HashMap();
		propNameSet = new HashSet();
		defPropMap = new HashMap();
		propMap = new HashMap();
	}
	
	/**
	 * Every key in the other object's current map is written into this one, including keys this
	 * object does not define. The value objects are shared, not duplicated.
	 */
	public void copy(AbstractEachOption prop){
		
		 if (prop == null) {
	    		throw new NullPointerException();
	     }
	     
	    // copy
	    Map beCopiedMap = prop.getPropMap();
	    Set beCopIt = beCopiedMap.keySet();
	     
	    Iterator it = beCopIt.iterator(); 
	    while(it.hasNext()){
	    	String key = String.valueOf(it.next());
	    	this.propMap.put(key, beCopiedMap.get(key));
	    }
	}
	// get property
	public Object getProperty(String name) {
		if (name == null)
			throw new NullPointerException();
		// Null comes back both for an unknown name and for a known name whose value is null, so
		// the two cases cannot be told apart here.
		Object res = null;
		if(propMap.containsKey(name)){
			res = propMap.get(name);
		}
		return res;
	}
	
	/**
	 * The order follows the HashSet and is not fixed.
	 */
	public String[] getAllPropertiesName(){
		Object[] objArray = this.propNameSet.toArray();
		int size = objArray.length;
		String[] nameArray = new String[size];
		for(int i=0; i<size; i++){
			nameArray[i] = (String)objArray[i];
		}
		return nameArray;
	}
	
	public boolean hasProperty(String name){
		boolean res = false;
		if(name == null) throw new NullPointerException();
		
		// Checks the advertised name set, not the current map, so the answer can differ from
		// whether setProperty accepts the name.
		if(this.propNameSet.contains(name))
			res = true;
		
		return res;
	}
	
	public boolean hasPropertyFromPropertyField(String field){
		boolean res = false;
		if(field == null) throw new NullPointerException();
		
		Set keys = this.fieldNameValueMap.keySet();
		if(keys != null && keys.contains(field))
			res = true;
		
		return res;
	}
	
	
	public void setPropertyFromFieldName(String field, Object value){
		if(field == null || value == null) throw new NullPointerException();

		String name = "";
		// An unknown field name is ignored without any error.
		if(this.fieldNameValueMap.containsKey(field)){
			name = (String)fieldNameValueMap.get(field);
			setProperty(name, value);
		}
	}
	
	public Object getPropertyFromFieldName(String field){
		if(field == null) throw new NullPointerException();
		
		String name = "";
		Object res = null;
		if(this.fieldNameValueMap.containsKey(field)){
			name = (String)fieldNameValueMap.get(field);
			res = getProperty(name);
		}
		return res;
	}
	
	public void setProperty(String name, Object value) {
	
		if (name == null || value == null)
			throw new NullPointerException();
		boolean changed = false;
		// Names missing from the current map are ignored, so a subclass must seed every key, even
		// with null, before that property can be set.
		if(propMap.containsKey(name)){
			// check prop value object and value object
			if(!checkPropValueObject(name, value)){
				// check equal/not equal between prop value and value
				Object propValue = propMap.get(name);
				if(propValue != null && propValue.equals(value)){
					// equal
				}else{
					// not equal
					changed = true;
				}
			}else{
				changed = true;
			}
			
			if(changed){
				propMap.remove(name);
				propMap.put(name, value);
			}
		}
    }

	// true if the value has the type expected for the named property
	private boolean checkPropValueObject(String name, Object value)
	{
		boolean res = false;
			
		//  CalculationOption
		if(name.equals("http://www.belnonex.com/xml/xwand/calculation-option"))
		{
			if(value instanceof CalculationOption){
				res = true;
			}
		}
		else
		// SkipSchemaURIs 
		if(name.equals("http://www.belnonex.com/xml/xwand/skip-schema-uris"))
		{
				if(value instanceof Set){
					res = true;
				}
		}
		else
		// Comments  
		if(name.equals("http://www.belnonex.com/xml/xwand/comments"))
		{
			if(value instanceof List){
				res = true;
			}
		}
		
		return res;
	}
	
	public void setProperties(Map pMap) {
		if (pMap == null) {
			throw new NullPointerException();
		}
		Set entries = pMap.entrySet();
		Iterator iter = entries.iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			// Keys must be Strings. A null value throws partway through the loop, and the entries
			// before it stay applied.
			setProperty((String) entry.getKey(), entry.getValue());
		}
	}
	
	/**
	 * Returns the live map, so callers and copy see any later changes.
	 */
	public Map getPropMap(){
		if(this.propMap != null){
			return this.propMap; 
		}else{
			return null;
		}
	}
	/**
	 * name
	 * @return name
	 */
	public String getName() {
		return this.name;
	}
}
