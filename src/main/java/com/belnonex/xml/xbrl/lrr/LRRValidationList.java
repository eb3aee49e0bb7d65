package com.belnonex.xml.xbrl.lrr;

/**
 * The LRRValidationList contains and provides the list of LRRValidation.
 * */
public interface LRRValidationList
{
	/**
	 * Returns whether the specified LRRValidation is in the LRRValidationList or not.
	 * @param validation
	 * 			The LRRValidation to check.
	 * @return
	 * 			true if the specified LRRValidation is in the LRRValidationList, false otherwise.
	 * 
	 */
	boolean contains(LRRValidation validation);

	/**
	 * Returns the LRRValidation at the specified position in this list.
	 * @param index
	 * 			The index of the LRRValidation to return.
	 * @return
	 * 			The LRRValidation at the specified position in this list.
	 * 
	 */
	LRRValidation get(int index);

	/**
	 * Returns the number of LRRValidation in this list.
	 * @return
	 * 			The number of LRRValidation in this list.
	 * 
	 */
	int size();
}
