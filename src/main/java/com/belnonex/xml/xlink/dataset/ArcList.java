package com.belnonex.xml.xlink.dataset;

/**
 * This interface is a collection interface for Arc, which is returned by an
 * ArcHashtable. In this interface, a Vector interface is provided so that
 * implementors of the function specifications can make optimum an
 * implementation of a Vector, which makes search for Arcs the fastest. It has
 * the same interface as the URI node in DOM WG document "DOM Level 2 Events
 * Specification Version1.0".
 */

public interface ArcList {

	/**
	 * Returns the index-th Arc in the ArcList.
	 * index represents the index of returned Arc.
	 * The head of an element equals index = 0.
	 * @param index index of the returned Arc,
	 * @return an Arc at the position given by the index
	 * @exception ArrayIndexOutOfBoundsException occurs in case the index is less than 0 or the index >= size of the list
	 */

	public Arc item(int index) throws ArrayIndexOutOfBoundsException;

	/**
	 * Returns the numbers of Arc in the List
	 * @return the number of elements in the List
	 */
	public int getLength();
	/**
	 * Check whether an arc is already inside the list.
	 * @return true if the arc exists in the array
	 */
	public boolean contains( Arc arc );
	
}
