package com.belnonex.xml.xbrl.te.tablelink.inscrt.processor;

import java.util.ArrayList;
import java.util.List;

/**
 * InputDataTypeList
 */
public class InputDataTypeList {
	/**
	 * Entries keep insertion order and duplicates are allowed. Lookup returns the first match, so
	 * an earlier entry hides later ones with the same name.
	 */
	List types = new ArrayList();
	
	
	/**
	 * To add the type
	 * @param type
	 */
	void addType(InputDataType type){
		types.add(type);
	}
	
	/**
	 * Find the first input data type with the given type name.
	 * @param typeName
	 * @return the matching type, or null if none
	 */
	public InputDataType getIputDataType(String typeName){
		InputDataType type = null;
		for(int i=0; i< types.size(); i++){
			InputDataType tmptype = (InputDataType)types.get(i);
			// Null entries are skipped. typeName must not be null.
			if(tmptype != null && typeName.equals(tmptype.getType())){
				type = tmptype;
				break;
			}
		}
		return type;
	}
}
