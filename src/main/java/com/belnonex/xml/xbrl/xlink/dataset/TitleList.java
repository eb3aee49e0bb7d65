package com.belnonex.xml.xbrl.xlink.dataset;

/**
 *
 * List of titles.
 */
public interface TitleList {
    
	/** Obtains the <code>index</code>-th title. 
     * @param index The index.
     * @return The title corresponds to the index.
     * @exception ArrayIndexOutOfBoundsException If the <code>index</code> is negative
     *     or not less than the size of this list.
     */
	public abstract Title item(int index) throws ArrayIndexOutOfBoundsException;
    
	/**
     * Obtains the list size.
     */
    public abstract int getLength();
}
