package com.belnonex.xml.xbrl.oim.model.aspect;

import com.belnonex.xml.xbrl.oim.model.OIMComponentProperties;
import com.belnonex.xml.xbrl.oim.model.OIMProperty;

public class OIMEntityAspect extends OIMCoreAspect {
	
	String scheme;
	String identifier;
	
	public OIMEntityAspect(){}

	public OIMEntityAspect(String scheme,String identifier) {
		setValue(scheme,identifier);
	}
	
	/**
	 * アスペクト値を設定
	 * @param scheme スキーム
	 * @param identifier 識別子
	 */
	public void setValue(String scheme,String identifier) {
		// For example scheme "s" and identifier "x" are stored as "s:x".
		addProperty(new OIMProperty(OIMComponentProperties.OIM_PROPERTY_ASPECT_ENTITY,scheme+":"+identifier));
		setValue(scheme + ":" + identifier);
	}
	
	public String getScheme(){
		String value = (String) this.value;
		if(scheme!=null){
			return scheme;
		}
		// Reads the cached field directly. The value is split at its last colon, and the part
		// before it is trimmed. It stays null without a value or a colon.
		if(this.value!=null && value.indexOf(":")!=-1){
			scheme = value.substring(0, value.lastIndexOf(":")).trim();
		}
		return scheme;
	}

	public String getIdentifier(){
		String value = (String) this.value;
		if(identifier!=null){
			return identifier;
		}
		if(this.value!=null && value.indexOf(":")!=-1){
			// Only the part after the last colon is returned.
			identifier = value.substring(value.lastIndexOf(":") + 1).trim();
		}
		return identifier;
	}
}
