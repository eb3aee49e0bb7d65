/*
 * Keeps every conversion of SrcLocatorRoleColumn and only changes the column name and description.
 */
package com.belnonex.xml.xbrl.access.sql.column;

public class SrcResourceRoleColumn
	extends SrcLocatorRoleColumn {
	
	public static final String NAME = "SrcResourceRole";
	
	public String getName () {
		return NAME;
	}
	
	public String getDescription () {
		return "Source Resource Role";
	}

}
