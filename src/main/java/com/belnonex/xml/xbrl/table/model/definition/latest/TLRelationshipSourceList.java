package com.belnonex.xml.xbrl.table.model.definition.latest;

/**
 * Indexed relationshipSource entries, returned by TLRelationshipNode.getRelationshipSources. get
 * and getType at one index describe the same entry. Valid indexes run from 0 to size() - 1.
 */
public interface TLRelationshipSourceList
{
	/**
	 * Returns if the relationship sotrce list contains the specified source
	 * @param source	The source to be searched
	 * @return true if the list contains the specified source . Otherwise false
	 */
	public boolean contains(String source);
	
	/**
	 * Returns the relationshipSource value at the specified position
	 * @param index The position considered
	 * @throws IndexOutOfBoundsException If the index is invalid
	 * @return The relationshipSource string
	 */
	public String get(int index) throws IndexOutOfBoundsException;
	
	/**
	 *  Returns the TLRelationshipChildElementType of the relationship source at the specified position
	 * @param index The position considered
	 * @throws IndexOutOfBoundsException If the index is invalid
	 * @return The TLRelationshipChildElementType of the source
	 */
	public TLRelationshipChildElementType getType(int index) throws IndexOutOfBoundsException;
	
	/**
	 * Returns the number of the relationshipSources in the list
	 * @return The number of relationshipSource in the list
	 */
	public int size();
}
