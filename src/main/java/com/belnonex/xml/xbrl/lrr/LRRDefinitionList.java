package com.belnonex.xml.xbrl.lrr;

/**
 * The LRRDefinitionList contains and provides the list of LRRDefinition.
 * */
public interface LRRDefinitionList
{
	/**
	 * Returns whether the specified LRRDefinition is in the LRRDefinitionList or not.
	 * @param definition
	 * 			The LRRDefinition to check.
	 * @return
	 * 			true if the specified LRRDefinition is in the LRRDefinitionList, false otherwise.
	 * 
	 */
	boolean contains(LRRDefinition definition);

	/**
	 * Returns the LRRDefinition at the specified position in this list.
	 * @param index
	 * 			The index of the LRRDefinition to return.
	 * @return
	 * 			The LRRDefinition at the specified position in this list.
	 * 
	 */
	LRRDefinition get(int index);

	/**
	 * Returns the number of LRRDefinition in this list.
	 * @return
	 * 			The number of LRRDefinition in this list.
	 * 
	 */
	int size();
}
