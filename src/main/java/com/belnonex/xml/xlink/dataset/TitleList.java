package com.belnonex.xml.xlink.dataset;

/**
 * <p>A list of Title nodes</p>
 * 
 */

public interface TitleList {
    
    /**
     * Returns the index_th Title in the List. index represents the
     * index of returned Title. The head of an element equals index = 0.	
     *
     * @param index of a TitleList
     *
     * @return Title
     *
     * @exception ArrayIndexOutOfBoundsException occurs in case the index is less than 0 or
     *             the index >= size of the list
     */
    public Title item(int index) throws ArrayIndexOutOfBoundsException;
    
    /**
     *	Returns the numbers of Titles in the List
     *
     *	@return length
     */
    public int getLength();
    
}
