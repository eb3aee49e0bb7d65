package com.belnonex.xml.xlink.dataset;

import java.util.Enumeration;

/**
 * A hash table whose keys are strings and values are ArcList in an XLink
 * Declaration. ArcHashtable store Arc defined in an XLink declaration.<br>
 * The key represents an expression "Key" = Address. EncodedAbsoluteURI of the
 * starting resource. <br>
 * In this interface, a hash table interface is provided so that implementors of
 * the function specifications can make optimum an implementation of a hash
 * table, which makes search for Arc the fastest.
 */
public interface ArcHashtable {

    /**
     * Get the value associated with the key mentioned above.
     * 
     * @param key
     *            that maps to the value
     * @return the ArcList of the corresponding Arcs
     */
    public ArcList get(String key);

    /**
     * Get the number of keys in the Hashtable
     * 
     * @return number of keys in the hashtable
     */
    public int size();

    /**
     * Useful for other classes to eliminate duplicates in the keys. Performance
     * of this method should be the same as in the get() method and thus not
     * a bottleneck.
     * 
     * @return boolean indicating whether the Key exists in the Hashtable.
     */
    public boolean containsKey(String key);

    /**
     * Get the Enumeration of all keys in this Hashtable.
     * 
     * @return enumeration of all keys
     */
    public Enumeration keys();

    /**
     * Get the Enumeration of all values in this Hashtable
     * 
     * @return enumeration of all values
     */
    public Enumeration elements();

}
