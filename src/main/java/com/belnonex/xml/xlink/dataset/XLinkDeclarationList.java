package com.belnonex.xml.xlink.dataset;

/**
 * This interface is a collection interface for XLinkDeclaration, which is
 * returned by an XLinkDeclarationHashtable. In this interface, a Vector
 * interface is provided so that implementors of the function specifications can
 * make optimum an implementation of a Vector, which makes manipulation for
 * XLink Declarations the fastest. It has the same interface as the URI node in
 * DOM WG document "DOM Level 2 Events Specification Version1.0".
 */


public interface XLinkDeclarationList {

	/**
	 * Returns the index-th XLinkDeclaration in the XLinkDeclarationList.
	 * index represents the index of returned XLinkDeclaration.
	 * The head of an element equals index = 0.
	 *
	 * @param index  index of a XLinkDeclarationList
 	 *
	 * @return  an XLinkDeclaration at the position given by the index
	 *
	 * @exception ArrayIndexOutOfBoundsException occurs in case the index is less than 0 or the index >= size of the list
	 */

	public XLinkDeclaration item(int index) throws ArrayIndexOutOfBoundsException;

	/**
	 * Returns the numbers of XLinkDeclaration in the List
	 * @return the number of elements in the List
	 */
	public int getLength();
	
}
