package com.belnonex.xml.xbrl.xlink.dataset;

import java.util.Enumeration;

import org.w3c.dom.Document;

/**
 *
 * Data storing XLink Declarations by the document.
 */
public interface XLinkDeclarationHashtable {

  /**
   * Searches XLink Declarations defined in the document.
   *
   * @param document Document for entity URI.
   * @return The XLink Declarations list. <code>null</code> is the case for no XLink Declarations.
   */
    public abstract XLinkDeclarationList get(Document document);

  /** 
   * Obtains the number of elements.
   */
    public abstract int size();

    /**
     * Tests if this hashtable contains the given Document key.
     * @param document Document key.
     */
    public abstract boolean containsKey(Document document);

    /** 
     * Obtains enumeration for Documents.
     *
     * @return Enumeration for Document keys.
     */
    public abstract Enumeration keys();

    /**
     * Obtains enumeration for XLinkDeclaration.
     *
     * @return Enumeration for XLinkDeclaration lists.
     */
    public abstract Enumeration elements();
}
