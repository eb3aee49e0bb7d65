package com.belnonex.xml.xbrl.taxpack.tpmodel;

/**
 * Element node of the package tree, with a parent, children and attributes. Its base URI is used
 * to resolve relative hrefs.
 */
public interface TaxPackElem extends TaxPackNode {

    /**
     * Returns the value of the [base URI] property of this element.
     */
    String getBaseURI();

    TaxPack getRoot();

    TaxPackElem getParent();

    TaxPackElemList getChildren();

    boolean addChild(TaxPackElem child);

    boolean removeChild(TaxPackElem child);

    TaxPackAttrList getAttributes();

    void addAttribute(String namespaceURI, String localName, String initValue);

    TaxPackAttr removeAttribute(String namespaceURI, String localName);
}
