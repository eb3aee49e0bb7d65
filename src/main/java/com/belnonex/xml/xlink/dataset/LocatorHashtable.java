package com.belnonex.xml.xlink.dataset;

import java.util.Enumeration;

import org.w3c.dom.Node;

/**
 * A hash table whose keys are Document Node and values are LocatorList in an
 * XLink Declaration. It holds Resource Object, which are created in other
 * XLink's documents in XLink Dataset. <br>
 * The key represents an expression as "Key" = Document Node including Resource
 * Object.<br>
 * In this interface, a hash table interface is provided so that implementors of
 * the function specifications can make optimum an implementation of a hash
 * table, which makes search for Locator the fastest.
 */
public interface LocatorHashtable {

    /**
     * Get the value associated with the key mentioned above. <br>
     * Starts searching for the key from
     * Document Node to its child Element successively including Resource Object.
     * Detects a Resource Object whose ID is the pointer of Address.FragmentIdentifier.
     * Returns null if the key was not found.
     * 
     * @param key
     *            Document Node that maps to the value
     * @return the LocatorList belong to the Document Node
     */
    public LocatorList get(Node key);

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
    public boolean containsKey(Node key);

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
