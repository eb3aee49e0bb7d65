package com.belnonex.xml.xbrl.xlink.dataset;

/** List of arcs. */
public interface ArcList {

	/** Obtains the <code>index</code>-th arc. 
     * @param index The index.
     * @return The arc corresponds to the index.
     * @exception ArrayIndexOutOfBoundsException If the <code>index</code> is negative
     *     or not less than the size of this list.
     */
    public abstract Arc item(int index) throws ArrayIndexOutOfBoundsException;
    
	/**
     * Obtains the list size.
     */
    public abstract int getLength();
    
    /** Checks if this list contains <code>arc</code>. 
     * @param arc The arc to check. 
     * @return <code>true</code> if this list contains the <code>arc</code>.
     */
    public abstract boolean contains(Arc arc);
}
