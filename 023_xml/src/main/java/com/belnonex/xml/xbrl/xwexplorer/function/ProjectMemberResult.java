package com.belnonex.xml.xbrl.xwexplorer.function;

import java.util.HashMap;
import java.util.Map;

/**
 * This class stores system IDs of project members and their file attributes.
 *
 */
public class ProjectMemberResult
{
	/** System Ids of the returned project member */
	private String[] systemIds;
	
	/** The map from system id to file attribute */
	private Map fileAttrMap;
	
	/** 
	 * Constructor 
	 * @param systemIds System Ids of the returned project member
	 * @param fileAttrMap The map from system id to file attribute
	 */
	public ProjectMemberResult(String[] systemIds, Map fileAttrMap)
	{
		this.systemIds = systemIds;
		
		// A null map is replaced with an empty one, so getFileAttrMap never returns null.
		// systemIds is stored as given and may be null.
		if(fileAttrMap == null)
		{
			fileAttrMap = new HashMap(0);
		}
		
		this.fileAttrMap = fileAttrMap;
	}
	
	/**
	 * Get system id of the returned project member
	 *
	 * @return system id of the returned project member
	 */
	public String[] getSystemIds()
	{
		// This returns the stored array itself, so any changes a caller makes to it are visible
		// here.
		return systemIds;
	}
	
	/**
	 * Get file attribute
	 *
	 * @return file attribute
	 */
	public Map getFileAttrMap()
	{
		return fileAttrMap;
	}
}
