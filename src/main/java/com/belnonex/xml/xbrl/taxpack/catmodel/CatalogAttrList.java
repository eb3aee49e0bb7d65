package com.belnonex.xml.xbrl.taxpack.catmodel;

public interface CatalogAttrList
{

    /**
     * @param idx
     *            index
     * @return idx 番目のattribute
     */
    public CatalogAttr get(int idx);

    /**
     * @return number of catalogAttrs
     */
    public int size();

    /**
     * @param attr
     * @return true if this list contains the attr
     */
    public boolean contains(CatalogAttr attr);
    
    /**
     * Lookups use the namespace URI and local name pair that CatalogElem's addAttribute and
     * removeAttribute also take.
     */
    public CatalogAttr getAttribute(String ns, String localName);
    
    public String getAttributeValue(String ns, String localName);

}
