package com.belnonex.xml.xbrl.lrr;

/**
 * The LRRAttributeList contains and provides the list of LRRAttribute.
 * */
public interface LRRAttributeList
{
	/**
	 * Returns whether the specified LRRAttribute is in the LRRAttributeList or not.
	 * @param attribute
	 * 			The LRRAttribute to check.
	 * @return
	 * 			true if the specified LRRAttribute is in the LRRAttributeList, false otherwise.
	 * 
	 */
	boolean contains(LRRAttribute attribute);

	/**
	 * Returns the LRRAttribute at the specified position in this list.
	 * @param index
	 * 			The index of the LRRAttribute to return.
	 * @return
	 * 			The LRRAttribute at the specified position in this list.
	 * 
	 */
	LRRAttribute get(int index);

	/**
	 * Returns the number of LRRAttribute in this list.
	 * @return
	 * 			The number of LRRAttribute in this list.
	 * 
	 */
	int size();
}
