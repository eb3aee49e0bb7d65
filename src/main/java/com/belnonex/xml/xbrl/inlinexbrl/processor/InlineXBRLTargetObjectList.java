/*
 * Holds target objects in an insertion-ordered map keyed by target value, with every null or empty
 * target stored under one sentinel key. Subclasses add entries through put, and the getters read
 * them by key or by zero-based position, walking keys in insertion order so index i gives the i-th
 * distinct key added.
 */
package com.belnonex.xml.xbrl.inlinexbrl.processor;

import java.util.Iterator;
import java.util.LinkedHashMap;

public abstract class InlineXBRLTargetObjectList {
	protected final String DEFAULT_TARGET_ATTRIBUTE = "default target attribute";
	protected LinkedHashMap objectMap;

	
	protected InlineXBRLTargetObjectList() {
		objectMap = new LinkedHashMap();
	}

    /**
     * Only null is mapped to the sentinel here; an empty string is looked up as is and finds
     * nothing.
     */
    public Object getObject(String targetValue) {
        if(targetValue == null) {
            return objectMap.get(DEFAULT_TARGET_ATTRIBUTE);
        } else {
            return objectMap.get(targetValue);
        }
    }

	public Object getObject(int index) {
		Iterator itr = objectMap.keySet().iterator();
		int count = 0;
		// With three entries, indices 0 to 2 pass and 3 or -1 throw.
		if( (objectMap.size() - 1 >= index) && (index >= 0) ){
			while(itr.hasNext()){
				Object key = itr.next();
				if(count == index){
				    return objectMap.get(key);
				}
				count++;
				}
		}
		else{
			throw new IndexOutOfBoundsException();	
		}
		return null;
	}

	public int getObjectCount() {
		return objectMap.size();
	}

	/**
	 * For the default entry this returns null, not the sentinel key text. E.g. after put("a"),
	 * put(null), put("b"), index 1 gives null.
	 */
	public String getTargetValue(int index) {
        Iterator itr = objectMap.keySet().iterator();
        int count = 0;
        if( (objectMap.size() - 1 >= index) && (index >= 0) ) {
            while(itr.hasNext()){
                Object key = itr.next();
                if(count == index){
                    return DEFAULT_TARGET_ATTRIBUTE.equals(key) ? null : (String)key;
                }
                count++;
                }
        }
        else{
            throw new IndexOutOfBoundsException();  
        }
        return DEFAULT_TARGET_ATTRIBUTE;
    }

	/**
	 * Putting an existing key replaces its value but keeps its original position.
	 */
	protected void put(String targetValue, Object obj) {
		try{
			if(targetValue != null && targetValue.length() > 0){
				objectMap.put(targetValue, obj);
			}else{
				objectMap.put(DEFAULT_TARGET_ATTRIBUTE, obj);
			}

		}catch(Exception ex){
		}		
	}
}
