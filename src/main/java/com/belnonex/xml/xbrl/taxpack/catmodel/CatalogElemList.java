package com.belnonex.xml.xbrl.taxpack.catmodel;

/**
 * Has no add or remove; change children through CatalogElem.addChild and removeChild.
 */
public interface CatalogElemList
{

    /**
     * @param idx
     * @return idx番目のCatalogElem
     */
    public CatalogElem get(int idx);

    /**
     * @return number of elements
     */
    public int size();

    /**
     * @param elem
     * @return true if the elem in this list
     */
    public boolean contains(CatalogElem elem);
}
