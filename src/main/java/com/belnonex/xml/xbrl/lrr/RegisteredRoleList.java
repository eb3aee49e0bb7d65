package com.belnonex.xml.xbrl.lrr;

/**
 * The RegisteredRoleList contains and provides the list of RegisteredRole.
 * */
public interface RegisteredRoleList
{
	/**
	 * Returns whether the specified RegisteredRole is in the RegisteredRoleList or not.
	 * @param role
	 * 			The RegisteredRole to check.
	 * @return
	 * 			true if the specified RegisteredRole is in the RegisteredRoleList, false otherwise.
	 * 
	 */
	boolean contains(RegisteredRole role);

	/**
	 * Returns whether the RegisteredRole identified by the roleURI is in the RegisteredRoleList or not.
	 * @param roleURI
	 * 			The roleURI needed to identify the Role to check.
	 * @return
	 * 			true if the RegisteredRole identified by the specified roleURI is in the RegisteredRoleList, false otherwise.
	 * 
	 */
	boolean contains(String roleURI);

	/**
	 * Returns the RegisteredRole at the specified position in this list.
	 * @param index
	 * 			The index of the RegisteredRole to return.
	 * @return
	 * 			The RegisteredRole at the specified position in this list.
	 * 
	 */
	RegisteredRole get(int index);

	/**
	 * Returns the list of RegisteredRole identified by the roleURI in this list.
	 * @param roleURI
	 * 			The roleURI of the RegisteredRole to return.
	 * @return
	 * 			The list of RegisteredRole identified by the roleURI.
	 * 
	 */
	RegisteredRoleList get(String roleURI);

	/**
	 * Returns the number of RegisteredRole in this list.
	 * @return
	 * 			The number of RegisteredRole in this list.
	 * 
	 */
	int size();
}
