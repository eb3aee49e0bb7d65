package com.belnonex.xml.xbrl.lrr;

/**
 * The LRRUsedOnList contains and provides the list of LRRUsedOn.
 * */
public interface LRRUsedOnList
{
	/**
	 * Returns whether the specified LRRUsedOn is in the LRRUsedOnList or not.
	 * @param usedOn
	 * 			The LRRUsedOn to check.
	 * @return
	 * 			true if the specified LRRUsedOn is in the LRRUsedOnList, false otherwise.
	 * 
	 */
	boolean contains(LRRUsedOn usedOn);

	/**
	 * Returns whether the specified namespaceURI and the localName is in the LRRUsedOnList or not.
	 * @param namespaceURI
	 * 			The namespaceURI to check.
	 * @param localName
	 * 			The localName to check.
	 * @return
	 * 			true if the specified namespaceURI and the localName is in the LRRUsedOnList, false otherwise.
	 * 
	 */
	boolean contains(String namespaceURI, String localName);

	/**
	 * Returns the LRRUsedOn at the specified position in this list.
	 * @param index
	 * 			The index of the LRRUsedOn to return.
	 * @return
	 * 			The LRRUsedOn at the specified position in this list.
	 * 
	 */
	LRRUsedOn get(int index);

	/**
	 * Returns the number of LRRUsedOn in this list.
	 * @return
	 * 			The number of LRRUsedOn in this list.
	 * 
	 */
	int size();
}
