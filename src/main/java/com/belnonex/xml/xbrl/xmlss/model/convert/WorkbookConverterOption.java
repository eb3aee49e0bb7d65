/*
 * Map of string conversion options. isYes is true only when a key's stored value equals YES; it is
 * false for a null key, a missing key or any other value.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert;

import java.util.HashMap;

public class WorkbookConverterOption {
	HashMap map = null;
	public WorkbookConverterOption(){
		map = new HashMap();
	}
	
	public void put(String key,String value){
		map.put(key, value);
	}
	
	public boolean isYes(String key){
		boolean ret = false;
		if(key == null || key.length()<0){	
			return false;
		}
		if(map.get(key)==null){
			return false;
		}
		// equals is case-sensitive, so "Yes" or "YES" counts as false.
		if(WorkbookConverterProperties.YES.equals(map.get(key))){
			ret = true;
		}
		else{
			ret = false;
		}
		
		return ret;
	}
}
