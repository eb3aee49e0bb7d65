/*
 * Taxonomy set resolver backed by one cache, selected by the fixed name "TaxonomyCacheBase". The
 * constructor adopts the given cache, getTaxonomySetCache returns it and addTaxonomySetCache adds
 * to it, each only when the name matches. Otherwise they keep a fresh empty cache, return null or
 * do nothing. Three-array lookups go to that cache's get, while the two-array resolve always
 * returns null.
 */
package com.belnonex.xml.xbrl.util.resolver.taxonomyCache;

import com.belnonex.xml.xbrl.util.cache.TaxonomySetCache;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolverEx;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public class TaxonomySetCacheReslover implements TaxonomySetResolverEx {
		
	private TaxonomySetCache m_baseCache = new TaxonomySetCache();
	
	/**
	 * 
	 * @param baseTaxonomySetCache
	 *            基準Cache
	 * @param cacheName CacheのName
	 */
	public TaxonomySetCacheReslover(TaxonomySetCache baseTaxonomySetCache, String cacheName)
	{
			
		// cacheName must be non-null, since equals is called on it.
		if(cacheName.equals("TaxonomyCacheBase")){
			m_baseCache = baseTaxonomySetCache;
		}
	}	

	/**
	 * Cacheの取得
	 */
	public TaxonomySetCache getTaxonomySetCache(String cacheName){
		if(cacheName.equals("TaxonomyCacheBase")){
			return m_baseCache;
		}
		return null;
	}
		

	/**
	 * Cacheの追加
	 */
	public void addTaxonomySetCache(TaxonomySet taxonomyset, String localsystemId, String cacheName)
	{
		if(cacheName.equals("TaxonomyCacheBase")){
			m_baseCache.add(taxonomyset, localsystemId);
		}
		
	}

	/**
	 * 文字列型配列からTaxonomySetを取得します
	 */
	public TaxonomySet resolve(String[] remotesystemid, String[] namespaceuri, String[] localsystemid)
	{
		TaxonomySet set = null;

		/*
		 * 基準Cacheがある場合は、そこからシステムIDと名前空間に一致する
		 * TaxonomySetを取得する
		 */
		if(this.m_baseCache != null){
			set =this.m_baseCache.get(remotesystemid, namespaceuri, localsystemid);
		}
		
		return set;

	}
	
	public TaxonomySet resolve(String[] namespaceuri, String[] localsystemid)
	{
		return null;
	}
}
