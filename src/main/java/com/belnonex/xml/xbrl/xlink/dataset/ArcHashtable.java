package com.belnonex.xml.xbrl.xlink.dataset;

import java.util.Enumeration;

/**
 *
 * Data storing arcs by the <code>xlink:label</code>.
 */
public interface ArcHashtable {
    
    /**
	 * Searches arcs by the nominated <code>xlink:label</code>.
	 * In most cases, it obtains arcs the <code>xlink:to</code> attribute of which is nominated.
	 * 
     * @param label The <code>xlink:label</code> to search.
     * @return A list of arcs. <code>null</code> that means no arcs with such a label.
     */
    public abstract ArcList get(String label);
    
    /**
     * Obtains the number of elements.
     */
    public abstract int size();
    
    /**
     * Tests if this hashtable contains the <code>xlink:label</code>.
     * @param label The <code>xlink:label</code> to test.
     */
    public abstract boolean containsKey(String label);
    
    /** Obtains enumeration for <code>xlink:label</code>.
     *  @return Enumeration for <code>xlink:label</code>.
     */
    public abstract Enumeration keys();
    
    /**
     * Obtains enumeration for arcs.
     * @return Enumeration for arcs.
     */
    public abstract Enumeration elements();
}
