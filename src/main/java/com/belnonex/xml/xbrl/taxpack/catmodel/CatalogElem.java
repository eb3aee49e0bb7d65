package com.belnonex.xml.xbrl.taxpack.catmodel;

/**
 * A node in a tree where getRoot gives the enclosing Catalog. Children are elements only;
 * attributes are held separately in getAttributes.
 */
public interface CatalogElem extends CatalogNode
{

    /**
     * @return baseUri
     */
    public String getBaseURI();

    /**
     * @return the root
     */
    public Catalog getRoot();

    /**
     * @return the parent
     */
    public CatalogElem getParent();

    /**
     * @return the children
     */
    public CatalogElemList getChildren();

    /**
     * @param elem
     *            the element to add into children
     * @return true if successful
     */
    public boolean addChild(CatalogElem elem);

    /**
     * @param elem
     *            the element to remove from children
     * @return true if successful
     */
    public boolean removeChild(CatalogElem elem);

    /**
     * @return the attributes
     */
    public CatalogAttrList getAttributes();

    /**
     * add an attribute
     * 
     * @param namespaceURI
     * @param localName
     * @param value
     */
    public void addAttribute(String namespaceURI, String localName, String value);

    /**
     * remove an attribute
     * 
     * @param namespaceURI
     * @param localName
     * @return the removed CatalogAttr or null 
     */
    public CatalogAttr removeAttribute(String namespaceURI, String localName);
    
}
