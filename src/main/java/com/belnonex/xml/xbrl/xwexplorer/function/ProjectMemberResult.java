/*
 * Pairs an array of system ids with a file attribute map.
 */
package com.belnonex.xml.xbrl.xwexplorer.function;

import java.util.HashMap;
import java.util.Map;

public class ProjectMemberResult{
	
	private String[] systemIds;
	private Map fileAttrMap;

	public ProjectMemberResult(String[] systemIds, Map fileAttrMap){
		this.systemIds = systemIds;
		// A null map becomes an empty HashMap, so getFileAttrMap never returns null; the system
		// ids may still be null.
		this.fileAttrMap = fileAttrMap == null ? new HashMap(0) : fileAttrMap;
	}
	
	public String[] getSystemIds(){
		return systemIds;
	}
	
	public Map getFileAttrMap(){
		return fileAttrMap;
	}
}
