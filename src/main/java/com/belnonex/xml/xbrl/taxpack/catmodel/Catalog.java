package com.belnonex.xml.xbrl.taxpack.catmodel;

/**
 * /catalog
 * 
 *  
 */
public interface Catalog extends CatalogElem
{
    /**
     * get /catalog/@systemId
     * 
     * @return systemId
     */
    public String getSystemId();

    /**
     * set /catalog/@systemId
     * 
     * @param systemId
     */
    public void setSystemId(String systemId);

    /**
     * 基準ベースURIからの相対URIを解決して絶対URIを返す。
     * 
     * @param relativeUri
     *            相対URI
     * @return 基準ベースURIからの絶対URI
     */
    public String resolveSystemId(String relativeUri);

    /**
     * baseUriからの相対URIを解決して絶対URIを返す。
     * 
     * @param relativeUri
     *            相対URI
     * @return baseUriからの絶対URI
     */
    public String resolveURI(String relativeUri);

    /**
     * get /catalog/rewriteURI
     * 
     * @return rewriteURIのlist
     */
    public CatalogElemList getRewriteURIs();

    /**
     * get /catalog/rewriteSystem
     * 
     * @return rewriteSystemのlist
     */
    public CatalogElemList getRewriteSystems();

    /**
     * create /catalog/rewriteSystem
     * 
     * @return created rewriteSystem
     */
    public RewriteSystem createRewriteSystem();

    /**
     * create /catalog/rewriteURI
     * 
     * @return created rewriteURI
     */
    public RewriteURI createRewriteURI();

}
