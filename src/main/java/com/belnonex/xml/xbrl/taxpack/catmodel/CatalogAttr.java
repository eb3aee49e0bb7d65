/*
 * Attribute node of the catalog model that leads back to its owning element.
 */
package com.belnonex.xml.xbrl.taxpack.catmodel;

public interface CatalogAttr extends CatalogNode
{
    /**
     * @return getParent()
     */
    public CatalogElem getElement();
}
