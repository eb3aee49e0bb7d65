/*
 * Keeps FRIS validator options as a Hashtable of key to value, preloaded with its single
 * recognised key set to "yes", and copies that setting onto a FRISValidator in reflectProperties.
 */
package com.belnonex.xml.xbrl.service.validation.fris;

import com.belnonex.xml.xbrl.fris.FRISValidator;

import java.util.Enumeration;
import java.util.Hashtable;

public class FRISPropertyTable {
	
	private Hashtable properties = new Hashtable();
	
	public FRISPropertyTable(){
		
		properties.put("http://www.belnonex.com/xml/xbrl/fris/check-duplicate-item-with-cache", "yes");
		
	}

	/**
	 * Only that single URI counts as a key here, though setProperty itself stores any key.
	 */
	public boolean isPropertyKey(Object key) {
		boolean isProp = false;
		if ("http://www.belnonex.com/xml/xbrl/fris/check-duplicate-item-with-cache".equals(key)) {
			isProp = true;
		}
		return isProp;
	}
	
	public int size() {
		return properties.size();
	}
	
	public Enumeration getPropertyKeys() {
		return properties.keys();
	}
	
	public Object getProperty(Object key) {
		return properties.get(key);
	}
	
	/**
	 * Hashtable rejects a null key or value with a NullPointerException.
	 */
	public void setProperty(Object key, Object value) {
		properties.put(key, value);
	}
	
	/**
	 * "yes" turns cache-based duplicate checking on and "no" turns it off; any other value, such
	 * as "true", leaves the validator's setting unchanged.
	 */
	public void reflectProperties(FRISValidator validator) {
		Object value = getProperty("http://www.belnonex.com/xml/xbrl/fris/check-duplicate-item-with-cache");
		
		if (value != null) {
			if ("yes".equals(value)) {
				validator.setCheckDuplicateItemWithCache(true);
			} else if ("no".equals(value)) {
				validator.setCheckDuplicateItemWithCache(false);
			}
		}
	}
	
	
	
}
