package com.belnonex.xml.xbrl.xlink.dataset;

import org.w3c.dom.Node;

/**
 *
 * List of Nodes.
 */
public interface NodeSet {

	/** Obtains the <code>index</code>-th Node. 
     * @param index The index.
     * @return The Node corresponds to the index.
     * @exception ArrayIndexOutOfBoundsException If the <code>index</code> is negative
     *     or not less than the size of this list.
     */
    public abstract Node item(int index) throws ArrayIndexOutOfBoundsException;
    
	/**
     * Obtains the list size.
     */
    public abstract int getLength();
}
