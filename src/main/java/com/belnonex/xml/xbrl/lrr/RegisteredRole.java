package com.belnonex.xml.xbrl.lrr;

/**
 * The RegisteredRole is the container that has role data defined in RoleRegistory.
 * */
public interface RegisteredRole extends RegisteredData {
	
	/**
	 * Return a value of roleURI property.
	 * Attribute of a &lt;role&gt; element, required.
	 * @return
	 * 			A value of roleURI property.
	 */
	String getRegisterdRoleURI();


}
