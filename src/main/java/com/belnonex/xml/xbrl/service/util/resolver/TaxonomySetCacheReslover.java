/*
 * Answers taxonomy-set lookups from a TaxonomySetCache given at construction, passing the binding,
 * namespace and href arrays of the three-array resolve straight to the cache.
 */
package com.belnonex.xml.xbrl.service.util.resolver;

import com.belnonex.xml.xbrl.service.util.cache.TaxonomySetCache;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolverEx;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * TaxonomySetResolverEx実装クラス。 内部でTaxonomySetCacheを保持させる。
 *
 */

public
class TaxonomySetCacheReslover implements TaxonomySetResolverEx
{
    private TaxonomySetCache cache;
    
    /**
     * 
     * キャッシュともづける。
     * @param		cache taxonomy setキャッシュ
     *
     */

    public
    TaxonomySetCacheReslover(TaxonomySetCache cache)
    {
        this.cache = cache;
    }
    
    public TaxonomySetCache getTaxonomySetCache()
    {
        return this.cache;
    }
    
    public TaxonomySet resolve(String[] bind, String[] namespaceURI, String[] href)
    {
        // Whatever the cache returns, including null on a miss, is passed back unchanged.
        return this.cache.get(bind, namespaceURI, href);
    }
    
    public TaxonomySet resolve(String[] namespaceURI, String[] href)
    {
        return null;
    }
}
