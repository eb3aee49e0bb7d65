package com.belnonex.xml.xlink.dataset;

import java.util.Enumeration;

import org.w3c.dom.Node;

/**
 * A hash table whose key is a String and value is a Document Node in an XLink
 * Dataset. It holds the XML documents, which are implicitly included with the
 * scope of XLink Dataset. <br>
 * The key represents an expression as "Key" = Document.documentURI
 * (Document.SystemId == Address.EncodedAbsoluteURI except for fragment
 * identifier ).<br>
 * In this interface, a hash table interface is provided so that implementors of
 * the function specifications can make optimum an implementation of a hash
 * table, which makes search for Document nodes the fastest.
 */
public interface DocumentHashtable {

    /**
     * Get the value associated with the key mentioned above. Attemps to
     * get the Node from its cached reference.
     * 
     * @param key
     *            that maps to the value
     * @return the Document Node if the document is in this DocumentHashtable,
     *         otherwise null will be returned
     */
    public Node get(String key);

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
