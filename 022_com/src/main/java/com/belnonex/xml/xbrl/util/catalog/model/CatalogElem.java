package com.belnonex.xml.xbrl.util.catalog.model;

/**
 * The element of Catalog.
 * Rewrite elements and the root element(i.e. catalog elements)
 * should implement this interface.
 */
public interface CatalogElem extends CatalogNode {
    /**
     * Returns the base URI of this element.
     * @return the system ID of the base URI.
     */
    abstract String getBaseURI();

    /**
     * Returns the root catalog node.
     * @return the Catalog instance.
     */
    abstract Catalog getRoot();

    /**
     * Returns the parent node.
     * The parent node of catalog node is null.
     * @return the parent element
     */
    abstract CatalogElem getParent();

    /**
     * Returns the children nodes.
     * The children list of rewrite element node is empty.
     * @return the list of children nodes.
     */
    CatalogElemList getChildren();

    /**
     * Returns the attributes.
     * @return the list of attributes.
     */
    CatalogAttrList getAttributes();
}
