package com.belnonex.xml.xbrl.taxpack.catmodel;

/**
 * 
 * /catalog/rewriteSystem
 * 
 *  
 */
public interface RewriteSystem extends CatalogElem
{
    /**
     * return /catalog/rewriteSystem/@systemIdStartString
     * 
     * @return systemIdStartString
     */
    public String getSystemIdStartString();

    /**
     * set /catalog/rewriteSystem/@systemIdStartString
     * 
     * @param systemIdStartString
     */
    public void setSystemIdStartString(String systemIdStartString);

    /**
     * get absolute string of /catalog/rewriteSystem/@systemIdStartString
     * 
     * @return absolute string of systemIdStartString
     */
    public String getAbsoluteSystemIdStartString();

    /**
     * get /catalog/rewriteSystem/@rewritePrefix.
     * 
     * @return rewritePrefix
     */
    public String getRewritePrefix();

    /**
     * set /catalog/rewriteSystem/@rewritePrefix
     * 
     * @param rewritePrefix
     */
    public void setRewritePrefix(String rewritePrefix);

    /**
     * get absolute string of /catalog/rewriteSystem/@rewritePrefix
     * 
     * @return absolute String of rewritePrefix
     */
    public String getAbsoluteRewritePrefix();
}
