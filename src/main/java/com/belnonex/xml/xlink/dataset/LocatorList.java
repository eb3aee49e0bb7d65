package com.belnonex.xml.xlink.dataset;

/**
 * This interface is a collection interface for Locator, which is returned by a
 * LocatorHashtable. In this interface, a Vector interface is provided so that
 * implementors of the function specifications can make optimum an
 * implementation of a Vector, which makes search for Locators the fastest. It
 * has the same interface as the URI node in DOM WG document "DOM Level 2
 * Events Specification Version1.0".
 */

public interface LocatorList {

	/**
	 * Returns the index-th Locator in the LocatorList.
	 * index represents the index of returned Locator.
	 * The head of an element equals index = 0.
	 *
	 * @param index index of a LocatorList
	 * @return node of the index table shall be returned.
	 * @exception ArrayIndexOutOfBoundsException occurs in case the index is less than 0 or the index >= size of the list
	 */

	public Locator item(int index) throws ArrayIndexOutOfBoundsException;

	/**
	 * Returns the numbers of Locator in the List
	 * @return the number of elements in the List
	 */
	public int getLength();
	
	/**
	 * Check whether a Locator is already inside the list.
	 * @return true if the Locator exists in the array
	 */
	public boolean contains( Locator locator );
	
}
