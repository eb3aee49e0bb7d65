package com.belnonex.xml.xbrl.lrr;

/**
 * The RegisteredRoleFilter has the rule of selecting role.
 * */
public interface RegisteredRoleFilter
{
	/**
	 * Indicates whether a role should be included.
	 * 
	 * @param role
	 *            The role to be checked.
	 * @return
	 *            true if the role should be included, false otherwise.
	 */
	public abstract boolean accept(RegisteredRole role);

}
