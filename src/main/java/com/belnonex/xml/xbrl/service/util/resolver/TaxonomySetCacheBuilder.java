/*
 * Builds an in-memory lookup of taxonomy sets loaded from configuration paths, so that later
 * lookups can be answered without loading them again. buildCache loads each path through the bound
 * XBRLProcessor and asks the processor's entity resolver for the source first. Each set that loads
 * is added to a private resolver, keyed by the system ID of the set's first primary schema. That
 * resolver answers lookups by matching the requested hrefs exactly against those keys.
 */
package com.belnonex.xml.xbrl.service.util.resolver;

import com.belnonex.xml.xbrl.service.util.Util;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolverEx2;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * ファイルからtaxonomy setのキャッシュを生成して返す。 ファイルに保存されたtaxonomy set
 * 名を与えられた場合に、その名前に基づいてtaxonomy setのキャッシュを生成する。
 *
 */
public
class TaxonomySetCacheBuilder
{

    /**
     * Supplies both the optional entity resolver and the loader; when it is null, buildCache
     * returns null instead of a cache.
     */
    private
    XBRLProcessor        processor;

    /**
     * 
     * プロセッサとの紐付け。
     * @param		processor プロセッサ
     *
     */
    
    public
    TaxonomySetCacheBuilder(XBRLProcessor processor)
    {
        this.processor = processor;
    }

    /**
     * 
     * taxonomy setからキャッシュを作成。
     * TaxonomySetResolverEx2 で使用することが出来ます。
     * @param		configPaths taxonomy set名
     * @return		TaxonomySetResolverEx2	taxonomy setキャッシュ
     *
     */
    
    public
    TaxonomySetResolverEx2 buildCache(String[] configPaths)
    {
        if (processor == null)
        {
            return null;
        }
        
        // A new map is created on each call, so two caches built by separate calls never share
        // sets.
        TaxonomySetResolverEx2Impl r = new TaxonomySetResolverEx2Impl();
        
        for(int i=0; i<configPaths.length; i++)
        {
            String absoluteConfigSysID = Util.getAbsoluteConfigSysID(configPaths[i]);
            try
            {
                Source source = null;
                if(processor.getEntityResolver() != null)
                {
                    // The resolver gets the first chance to map the system ID to a source; if it
                    // returns null, or there is no resolver, the system ID is read directly as a
                    // stream.
                    source = processor.getEntityResolver().resolveInputEntity(null, absoluteConfigSysID);
                }
                if(source == null)
                {
                    source = new StreamSource(absoluteConfigSysID);
                }
                
                TaxonomySet ts = this.processor.loadTaxonomySet(source);
                r.addTaxonomySet(ts);
            }
            catch(Exception e)
            {
                // A path that fails to load is printed and skipped, so the returned cache may hold
                // fewer sets than paths were given, or none.
                e.printStackTrace();
            }
        }
        
        return r;
    }
    
    /**
     * TaxonomySetResolverの実装クラス
     */
    private static
    class TaxonomySetResolverEx2Impl
    implements TaxonomySetResolverEx2
    {
        private
        Map taxonomySets = new HashMap();

        public
        TaxonomySetResolverEx2Impl()
        {
        }
        
        public
        void addTaxonomySet(TaxonomySet ts)
        {
            // A later set whose first primary schema has the same system ID replaces the earlier
            // one.
            taxonomySets.put(ts.getPrimarySchemas().get(0).getSystemId(), ts);
        }
        
        public TaxonomySet resolve(String[] namespaceURI, String[] href)
        {
            return null;
        }
        
        public
        TaxonomySet[] resolve(short nsBindType, String namespaceURI, String version, String[] mustNamespaces, String[] mustHrefs, String[] prohibitHrefs)
        {
            return findTaxonomySets(namespaceURI, version, mustNamespaces, mustHrefs, prohibitHrefs);
        }

        public
        TaxonomySet[] findTaxonomySets(String namespaceURI, String version, String[] mustNamespaces, String[] mustHrefs, String[] prohibitHrefs)
        {
            // Each href is looked up by exact string equality. For mustHrefs {"a.xsd", "b.xsd"}
            // with only "a.xsd" cached, the result is a one-element array; with neither cached, it
            // is null rather than an empty array.
            List result = new ArrayList(mustHrefs.length);
            for(int i=0; i < mustHrefs.length; i++)
            {
                TaxonomySet ts = (TaxonomySet)this.taxonomySets.get(mustHrefs[i]);
                if(ts != null)
                {
                    result.add(ts);
                }
            }
            
            if(result.isEmpty())
            {
                return null;
            }
            else
            {
                return (TaxonomySet[])result.toArray(new TaxonomySet[result.size()]);
            }
        }
    }
}
