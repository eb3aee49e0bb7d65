package com.belnonex.xml.xlink.dataset;

import java.util.Enumeration;

import org.w3c.dom.Document;

/**
 * A hash table whose keys are Documents and values are XLinkDeclarationList in an
 * XLink Dataset. XLinkDeclaration Hashtable stores XLink Declarations defined
 * in XML ducument objects. <br>
 * The key is the Document that holds the XLink Declarations. <br>
 * In this interface, a hash table interface is provided so that implementors of
 * the function specifications can make optimum an implementation of a hash
 * table, which makes search for XLink Declaration the fastest.
 */
public interface XLinkDeclarationHashtable {

    /**
     * Get the value associated with the key mentioned above.
     * 
     * @param key
     *            Document that maps to the value
     * @return the XLinkDeclarationList belong to the Document Node
     */

    public XLinkDeclarationList get(Document key);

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
    public boolean containsKey(Document key);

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
