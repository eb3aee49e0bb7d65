package com.belnonex.xml.xbrl.util.taxpack.model;

/**
 * The interface represents the taxonomy package document element nodes.
 */
public interface TaxPackElem extends TaxPackNode {

    /**
     * Returns the base URI of this element.
     * @return the system ID of the base URI.
     */
    abstract String getBaseURI();

    /**
     * Returns the root document node.
     * @return the TaxPack instance.
     */
    abstract TaxPack getRoot();

    /**
     * Returns the parent node.
     * The parent node of the document root node is null.
     * @return the parent element
     */
    abstract TaxPackElem getParent();

    /**
     * Returns the children nodes.
     * @return the list of children nodes.
     */
    TaxPackElemList getChildren();

    /**
     * Returns the attributes.
     * @return the list of attributes.
     */
    TaxPackAttrList getAttributes();
}
