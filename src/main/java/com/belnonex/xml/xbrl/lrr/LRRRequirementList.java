package com.belnonex.xml.xbrl.lrr;

/**
 * The LRRRequirementList contains and provides the list of LRRRequirement.
 * */
public interface LRRRequirementList
{
	/**
	 * Returns whether the specified LRRRequirement is in the LRRRequirementList or not.
	 * @param requirement
	 * 			The LRRRequirement to check.
	 * @return
	 * 			true if the specified LRRRequirement is in the LRRRequirementList, false otherwise.
	 * 
	 */
	boolean contains(LRRRequirement requirement);

	/**
	 * Returns the LRRRequirement at the specified position in this list.
	 * @param index
	 * 			The index of the LRRRequirement to return.
	 * @return
	 * 			The LRRRequirement at the specified position in this list.
	 * 
	 */
	LRRRequirement get(int index);

	/**
	 * Returns the number of LRRRequirement in this list.
	 * @return
	 * 			The number of LRRRequirement in this list.
	 * 
	 */
	int size();
}
