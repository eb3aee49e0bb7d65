package com.belnonex.xml.xbrl.mapping.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapValueAttrs {
	
	HashMap attributes;
	/**
	 * Names accepted by setAttribute, shared by all instances; any other name is dropped without
	 * error.
	 */
	private static List attrList = new ArrayList();
	
	static {
		attrList.add("com.belnonex.jp.mapping.attribute.currency");
	}
	
	protected MapValueAttrs(){
		
	}
	
	/**
	 * 
	 * Sets a mapping value attribute. Attributes that are not known are ignored.
	 * 
	 */
	public void setAttribute(String attr, String value){
		
		if(!attrList.contains(attr)) return;
		
		// The map is created lazily, so getValue returns null both for an unset attribute and
		// before any attribute is set.
		if(this.attributes == null) {
			this.attributes = new HashMap();
		}
		
		this.attributes.put(attr, value);
	}
	
	/**
	 * 
	 * Gets mapping attribute value.
	 * 
	 */
	public String getValue(String attr) {
		String attrValue = null;
		if(this.attributes != null) {
			attrValue = (String)attributes.get(attr);
		}
		return attrValue;
	}
	
}
