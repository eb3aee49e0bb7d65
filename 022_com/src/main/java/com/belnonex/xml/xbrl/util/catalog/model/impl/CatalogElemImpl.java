package com.belnonex.xml.xbrl.util.catalog.model.impl;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.catalog.model.Catalog;
import com.belnonex.xml.xbrl.util.catalog.model.CatalogAttrList;
import com.belnonex.xml.xbrl.util.catalog.model.CatalogElem;
import com.belnonex.xml.xbrl.util.catalog.model.CatalogElemList;

/**
 * The abstract class of catalog elements.
 */
public abstract class CatalogElemImpl implements CatalogElem {
    /** the catalog instance this element belongs to. */
    private Catalog m_root;

    /** the parent node. */
    private CatalogElem m_parent;

    /** the children nodes, i.e. rewriting rules. */
    private CatalogElemListImpl m_children;

    /** the attributes. */
    private CatalogAttrListImpl m_attrList;

    /**
     * Constructor.
     * @param root the catalog instance this element belongs to.
     * @param parent the parent node of this element.
     */
    public CatalogElemImpl(Catalog root, CatalogElem parent) {
        // The catalog root passes null for both root and parent and overrides getRoot; every other
        // element keeps the catalog and parent given here.
        m_root = root;
        m_parent = parent;
        m_children = new CatalogElemListImpl();
        m_attrList = new CatalogAttrListImpl();
    }

    /**
     * Returns the base URI of this element.
     * <p>The base URI is obtained from the value of xml:base attribute.
     * If the value is a relative URI, a parent node is found where
     * it can obtain a base URI.
     * @return the system ID representation string of the base URI.
     */
    public String getBaseURI() {
        // The inherited base comes from the parent chain, which ends at the catalog's system ID.
        // If no ancestor supplies one, it is null.
        String base = getBaseURI_int();
        // check xml:base
        CatalogAttrList attrList = getAttributes();
        String value = attrList.getAttributeValue("http://www.w3.org/XML/1998/namespace",
                                                  "base");
        // An xml:base on this element replaces the inherited base. A relative value is resolved
        // against the inherited base, so nested xml:base values accumulate down the tree.
        if (value != null) {
            // value may be a relative URI
            value = URIUtils.toAbsoluteURIString(base, value);
            value = URIUtils.toSystemId(value);
            base = value;
        }

        return base;
    }

    /**
     * Returns the base URI of this node. The base URI may be obtained
     * from the parent node. Therefore, the base URI may be a relative URI.
     * @return the base URI
     */
    protected String getBaseURI_int() {
        // This recursion applies every ancestor's xml:base in order from the root down.
        // CatalogImpl overrides it to stop the walk.
        CatalogElem parent = getParent();
        return (parent != null)? parent.getBaseURI(): null;
    }

    /**
     * Returns the catalog instance this element belongs to.
     * @return the catalog instance.
     */
    public Catalog getRoot() {
        return m_root;
    }

    /**
     * Returns the parent node.
     * @return the parent catalog node. null is returned if not found.
     */
    public CatalogElem getParent() {
        return m_parent;
    }

    /**
     * Returns the children nodes of this element.
     * @return the list of children, which may be empty.
     */
    public CatalogElemList getChildren() {
        return m_children;
    }

    /**
     * Returns the attributes.
     * @return the attributes list.
     */
    public CatalogAttrList getAttributes() {
        return m_attrList;
    }

    /**
     * Adds an attribute.
     * @param ns the namespace URI.
     * @param name the local name of the attribute.
     * @param value the value of the attribute.
     */
    public void addAttribute(String ns, String name, String value) {
        // An empty namespace is stored as null, so a lookup with a null namespace, as the rewrite
        // getters use, finds attributes written either way.
        if (ns != null && ns.length() == 0) {
            ns = null;
        }

        // check name
        if (name == null) {
            throw new NullPointerException();
        }

        // add
        CatalogAttrImpl attr = new CatalogAttrImpl(ns, name, value);
        m_attrList.add(attr);
    }

    /**
     * Adds a child to this element.
     * The child is checked by {@link #isValidChild(CatalogElem)}.
     * @param child the child to be added.
     */
    public void addChild(CatalogElem child) {
        // Subclasses decide what is allowed. Rewrite elements reject every child, so calling this
        // on them always throws.
        if (isValidChild(child)) {
            m_children.add(child);
        } else {
            throw new RuntimeException("unexpected child: " + child);
        }
    }

    /**
     * Checks validity of the child to be added to this element.
     * @param child the child to be checked.
     * @return true if valid.
     */
    abstract protected boolean isValidChild(CatalogElem child);

    /**
     * Returns a human-readable and reasonably succinct
     * representation of this node.
     * Local name is usually returned.
     * @return the string representation of this node.
     */
    public String toString() {
        // The local name comes from the concrete subclass.
        return getLocalName();
    }

}
