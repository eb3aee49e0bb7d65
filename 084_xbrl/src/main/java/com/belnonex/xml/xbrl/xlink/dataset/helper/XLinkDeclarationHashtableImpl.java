package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclarationHashtable;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclarationList;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Document;

/**
 * This is an implementation class of the XLinkDeclarationHashtable interface.
 * This implementation is quite simple like java.util.Hashtable.
 */
public final class XLinkDeclarationHashtableImpl implements XLinkDeclarationHashtable {
    /**
     * Maps each Document to the list of simple and extended links declared in it. Keys are
     * compared with the Document's equals and hashCode.
     */
    private Hashtable table;
    XLinkDeclarationHashtableImpl(){
        table = new Hashtable();
    }
    /**
     * Returns an XLinkDeclarationList object if a Document object which is expected as a parent of
     * simple links and/or extended links is included in this object.
     *
     * @param document A Document object which is a Key of XLinkDeclarationHashtableImpl
     * @return XLinkDeclarationList
     */
    @Override
	public XLinkDeclarationList get(Document document){
        // Null is answered here because Hashtable.get throws on a null key.
        if (null == document) {
            return null;
        }
        return (XLinkDeclarationList)table.get(document);
    }
    /**
     * Equivalent to size() of java.util.Hashtable.
     *
     * @return int
     */
    @Override
	public int size(){
        return table.size();
    }
    /**
     * Equivalent to containsKey(Object key) if java.util.Hashtable.
     *
     * @return true Equivalent to containsKey(Object key) if java.util.Hashtable.
     */
    @Override
	public boolean containsKey(Document document){
        if(null == document){
            return false;
        }
        return table.containsKey(document);
    }
    /**
     * Equivalent to keys() of java.util.Hashtable.
     *
     * @return keys()
     */
    @Override
	public Enumeration keys(){
        return table.keys();
    }
    /**
     * Equivalent to elements() of java.util.Hashtable.
     *
     * @return elements
     */
    @Override
	public Enumeration elements(){
        return table.elements();
    }
    /**
     * Equivalent to put(Object key, Object value)of java.util.Hashtable.
     *
     * @param document A Document object which is considered to be a parent of simple- and/or extended links
     * @param declarationList A value (Object) of Hashtable as a list of XLink declarations.
     * @return XLinkDeclarationList Previously inserted XLinkDeclarationList instance is returned
     * @exception NullPointerException Exception of java.util.Hashtable is thrown.
     */
    @Override
	public XLinkDeclarationList put(Document document, XLinkDeclarationList declarationList)
        throws java.lang.NullPointerException{
        // A null document or list throws NullPointerException. A second put for the same document
        // replaces the list and returns the old one, so callers extending a list must fetch it and
        // add to it instead.
        return (XLinkDeclarationList)table.put(document, declarationList);
    }
}
