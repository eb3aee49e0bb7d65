package com.belnonex.xml.xbrl.xlink.dataset;

import java.util.Enumeration;

import org.w3c.dom.Node;

/**
 *
 *Data storing XML documents by the URI.
 */
public interface DocumentHashtable {

    /**
     * Searches document by the given URI.
     * 
     * @param uri Absolute URI of document to search.
     * @return The root Node of document. <code>null</code> is the case for no document exists.
     */
    public abstract Node get(String uri);
    
    /**
     * Return the number of elements.
     */
    public abstract int size();
    
    /**
     * Tests if this hashtable contains the given URI key.
     * @param uri URI key to test.
     */
    public abstract boolean containsKey(String uri);
    
    /**
     * Obtains enumeration for URI keys.
     * 
     * @return Enumeration for the URI.
     */
    public abstract Enumeration keys();
    
    /** 
     * Obtains enumeration for Nodes of document roots. 
     *
     * @return Enumeration for Nodes of document roots.
     */
    public abstract Enumeration elements();
}
