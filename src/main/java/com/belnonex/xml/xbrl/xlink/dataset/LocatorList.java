package com.belnonex.xml.xbrl.xlink.dataset;

/** List of locators. */
public interface LocatorList {

	/** Obtains the <code>index</code>-th locator. 
     * @param index The index.
     * @return The locator corresponds to the index.
     * @exception ArrayIndexOutOfBoundsException If the <code>index</code> is negative
     *     or not less than the size of this list.
     */
    public abstract Locator item(int index) throws ArrayIndexOutOfBoundsException;
    
	/**
     * Obtains the list size.
     */
    public abstract int getLength();
    
    /** Checks if this list contains <code>locator</code>. 
     * @param locator The locator to check. 
     * @return <code>true</code> if this list contains the <code>locator</code>.
     */
    public abstract boolean contains(Locator locator);
}
