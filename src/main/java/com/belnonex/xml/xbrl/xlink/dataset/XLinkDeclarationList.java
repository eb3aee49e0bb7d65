package com.belnonex.xml.xbrl.xlink.dataset;

/**
 *
 * List of XLink Declarations.
 */
public interface XLinkDeclarationList {

	/** Obtains the <code>index</code>-th XLink Declaration. 
     * @param index The index.
     * @return The XLink Declaration corresponds to the index.
     * @exception ArrayIndexOutOfBoundsException If the <code>index</code> is negative
     *     or not less than the size of this list.
     */
    public abstract XLinkDeclaration item(int index) throws ArrayIndexOutOfBoundsException;
    
	/**
     * Obtains the list size.
     */
    public abstract int getLength();
}
