package com.belnonex.xml.xbrl.table.model.definition.latest;

/**
 * Indexed view of a relationship node's linkroles, returned by TLRelationshipNode.getLinkroles.
 * get and getType at the same index describe one entry. Valid indexes run from 0 to size() - 1.
 */
public interface TLLinkroleList
{
	/**
	 * Returns if the linkrole list contains the specified linkrole
	 * @param linkrole	The linkrole to be searched
	 * @return true if the link properties list contains the specified linkrole. Otherwise false
	 */
	public boolean contains(String linkrole);
	
	/**
	 * Returns the linkrole value at the specified position
	 * @param index The position considered
	 * @throws IndexOutOfBoundsException If the index is invalid
	 * @return The linkrole value
	 */
	public String get(int index) throws IndexOutOfBoundsException;
	
	/**
	 * Returns the TLRelationshipChildElementType of the linkrole at the specified position
	 * @param index The position considered
	 * @throws IndexOutOfBoundsException If the index is invalid
	 * @return The TLRelationshipChildElementType of the link properties
	 */
	public TLRelationshipChildElementType getType(int index) throws IndexOutOfBoundsException;
	
	/**
	 * Returns the number of link properties in the list
	 * @return The number of link properties in the list
	 */
	public int size();
}
