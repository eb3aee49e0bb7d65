package com.belnonex.xml.xbrl.util.catalog.model.impl;

import com.belnonex.xml.xbrl.util.catalog.model.Catalog;
import com.belnonex.xml.xbrl.util.catalog.model.CatalogElem;
import com.belnonex.xml.xbrl.util.catalog.model.CatalogElemList;
import com.belnonex.xml.xbrl.util.catalog.model.RewriteSystem;
import com.belnonex.xml.xbrl.util.catalog.model.RewriteURI;

/**
 * The implementation class of Catalog interface.
 */
public class CatalogImpl extends CatalogElemImpl implements Catalog {
    /** the system identifier of the catalog. */
    private String m_sysId;

    /** the list of RewriteSystem elements. */
    private CatalogElemList m_rsList;

    /** the list of RewriteURI elements. */
    private CatalogElemList m_ruList;

    /**
     * Constructor. Creates a catalog instance.
     * @param sysId the system identifier of the catalog.
     */
    public CatalogImpl(String sysId) {
        // The catalog has no parent, and it is its own root through the getRoot override. That is
        // why null is passed for both.
        super(null, null);
        // The system ID is the base URI at the top of the parent chain, so every relative xml:base
        // and rewritePrefix below depends on it.
        if (sysId == null) {
            throw new NullPointerException();
        }
        m_sysId = sysId;
        // Both lists wrap the single children list, each paired with one rewrite interface class.
        // The class objects are loaded on the first construction and reused from the static fields
        // after that.
        m_rsList = new CatalogElemListWrapper
            (getChildren(),
             rewriteSystemClass != null? rewriteSystemClass
             : (rewriteSystemClass = loadClass("com.belnonex.xml.xbrl.util.catalog.model.RewriteSystem")));
        m_ruList = new CatalogElemListWrapper
            (getChildren(),
             rewriteURIClass != null? rewriteURIClass
             : (rewriteURIClass = loadClass("com.belnonex.xml.xbrl.util.catalog.model.RewriteURI")));
    }

    /**
     * Returns the namespace URI.
     * @return the namespace URI
     */
    public String getNamespaceURI() {
        return "urn:oasis:names:tc:entity:xmlns:xml:catalog";
    }

    /**
     * Returns the local name.
     * @return the local name
     */
    public String getLocalName() {
        return "catalog";
    }

    /**
     * Returns the base URI of this catalog.
     * @return the base URI.
     */
    protected String getBaseURI_int() {
        // Ending the parent walk here makes the system ID the base of the whole tree. An xml:base
        // on the catalog element itself is still applied on top of it by getBaseURI.
        return getSystemId();
    }

    /**
     * Returns self.
     * @return self.
     */
    public Catalog getRoot() {
        return this;
    }

    /**
     * Returns the system identifier of this catalog.
     * @return the system identifier of this catalog.
     */
    public String getSystemId() {
        return m_sysId;
    }

    /**
     * Returns the list of RewriteSystem elements,
     * whose order is the same as in the catalog.
     * @return the list of RewriteSystem elements.
     */
    public CatalogElemList getRewriteSystems() {
        return m_rsList;
    }

    /**
     * Returns the list of RewriteURI elements,
     * whose order is the same as in the catalog.
     * @return the list of rwURI elements.
     */
    public CatalogElemList getRewriteURIs() {
        return m_ruList;
    }

    /**
     * Checks validity of the child to be added to this catalog.
     * @param child the child to be checked.
     * @return true if valid.
     */
    protected boolean isValidChild(CatalogElem child) {
        // Only the two rewrite kinds are allowed; anything else makes addChild throw.
        return (child instanceof RewriteSystem)
            || (child instanceof RewriteURI);
    }

    /**
     * Returns a human-readable and reasonably succinct
     * representation of this node.
     * @return the string representation of this node.
     */
    public String toString() {
        return super.toString() + " : " + getSystemId();
    }

    /**
     * Returns the class with the given class name.
     * @param className class name.
     * @return the Class object.
     */
    static Class loadClass(String className) {
        // A missing model interface is turned into an unchecked error, so construction fails
        // instead of returning a catalog without its rewrite lists.
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /** The class objects of rewrite elements in package model. */
    static Class rewriteSystemClass, rewriteURIClass;
}
