package com.belnonex.xml.xbrl.taxpack.catmodel;

/**
 * 
 * /catalog/rewriteURI
 * 
 *  
 */
public interface RewriteURI extends CatalogElem
{
    /**
     * get /catalog/rewriteURI/@uriStartString
     * 
     * @return uriStartString
     */
    public String getURIStartString();

    /**
     * set /catalog/rewriteURI/@uriStartString
     * 
     * @param uriStartString
     */
    public void setURIStartString(String uriStartString);

    /**
     * get absolute string of /catalog/rewriteURI/@uriStartString
     * 
     * @return uriStartString
     */
    public String getAbsoluteURIStartString();

    /**
     * get /catalog/rewriteURI/@rewritePrefix
     * 
     * @return rewritePrefix
     */
    public String getRewritePrefix();

    /**
     * set /catalog/rewriteURI/@rewritePrefix
     * 
     * @param rewritePrefix
     */
    public void setRewritePrefix(String rewritePrefix);

    /**
     * get absolute string of /catalog/rewriteURI/@rewritePrefix
     * 
     * @return absolutePrefix
     */
    public String getAbsoluteRewritePrefix();

}
