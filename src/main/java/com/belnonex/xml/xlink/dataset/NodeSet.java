package com.belnonex.xml.xlink.dataset;

import org.w3c.dom.Node;

/**
 * This interface is a collection interface for Node, which is returned by
 * LocatorList. In this interface, a Vector interface is provided so that
 * implementors of the function specifications can make optimum an
 * implementation of a Vector, which makes search for Resource Object the
 * fastest. It has the same interface as the URI node in DOM WG document "DOM
 * Level 2 Events Specification Version1.0".
 */
public interface NodeSet {

	/**
	 * Returns the index-th Node in the List.
	 * index represents the index of returned Node.
	 * The head of an element equals index = 0.
	 * @param index index of the LocatorList
	 * @return node of the index table shall be returned.
	 * @exception ArrayIndexOutOfBoundsException occurs in case the index is less than 0 or the index >= size of the list
	 */
	public Node item(int index) throws ArrayIndexOutOfBoundsException;
	
	/**
	 * Returns the numbers of Resource Objects in the List
	 * @return the number of elements in the List
	 */
	public int getLength();
	
}
