package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.DocumentHashtable;
import com.belnonex.xml.xbrl.xlink.processor.XLinkException;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Node;

/**
 * Implementation class of the DocumentHashtable interface.
 * This class is very similar to the Hashtable of the java.util package. Key is normalized URI
 * (assumed to be String) of the Element object (Value).
 * 
 * @see com.belnonex.xml.xbrl.xlink.dataset.DocumentHashtable
 */
public final class DocumentHashtableImpl implements DocumentHashtable{
    /**
     * Keys are stored only in the form produced by preprocessUri then normalizeUri. get,
     * containsKey and put must apply the same two steps in the same order, or lookups miss.
     */
    private Hashtable table;
    /**
     * Constructs DocumentHashtableImpl instance.
     */
    DocumentHashtableImpl(){
        table = new Hashtable();
    }
    /**
     * Return the Element object associated with the specified normalized URI.
     *
     * @param normalizedURI The normalized uri of the value to search for
     * @return Element
     */
    @Override
	public Node get(String normalizedURI){
        normalizedURI = XLinkBuilder.preprocessUri(normalizedURI);
        normalizedURI = XLinkBuilder.normalizeUri(normalizedURI);
        // A URI that cannot be normalized is treated as absent, not as an error.
        if (null == normalizedURI) {
            return null;
        }
        return (Node) table.get(normalizedURI);
    }
    /**
     * Same as size() of the java.util.Hashtable.
     *
     * @return int
     */
    @Override
	public int size(){
        return table.size();
    }
    /**
     * Same as containsKey(Object key) of the java.util.Hashtable.
     *
     * @return true If specified normalized URI is included
     */
    @Override
	public boolean containsKey(String normalizedURI){
        normalizedURI = XLinkBuilder.preprocessUri(normalizedURI);
        normalizedURI = XLinkBuilder.normalizeUri(normalizedURI);
        if (null != normalizedURI) {
            return table.containsKey(normalizedURI);
        } else {
            return false;
        }
    }
    /**
     * Same as keys() of java.util.Hashtable.
     *
     * @return Enumeration
     */
    @Override
	public Enumeration keys(){
        // Keys come back in normalized form, which may differ from the strings given to put.
        return table.keys();
    }
    /**
     * Same as elements() of java.util.Hashtable.
     *
     * @return Enumeration
     */
    @Override
	public Enumeration elements(){
        return table.elements();
    }
    /**
     * Same as put(Object key, Object value) of java.util.Hashtable.
     *
     * @param normalizedURI Same as key (Object of Hashtable)
     * @param document Same as value (Object of Hashtable)
     * @return Element
     * @exception NullPointerException If the key or the value is null.
     * @exception XLinkException If the URI cannot be normalized.
     */
    @Override
	public Node put(String normalizedURI, Node document)
        throws java.lang.NullPointerException, XLinkException {
        // Checked before normalization, so null input gives NullPointerException, not
        // XLinkException.
        if(null ==normalizedURI || null == document){
            throw new NullPointerException();
        }
        normalizedURI = XLinkBuilder.preprocessUri(normalizedURI);
        normalizedURI = XLinkBuilder.normalizeUri(normalizedURI);
        if (null == normalizedURI) {
            throw new XLinkException((short) 3, 12293);
        }
        // Two URIs that normalize to the same key share one entry; the later put replaces the
        // earlier node and returns it.
        return (Node)table.put(normalizedURI,document);
    }

}
