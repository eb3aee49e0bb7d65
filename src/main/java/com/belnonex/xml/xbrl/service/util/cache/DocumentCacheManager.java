/*
 * Loads XBRL taxonomy sets and instances through one XBRLProcessor and keeps them in a
 * TaxonomySetCache and an InstanceCache. A taxonomy set is addressed by one system ID, by an ID
 * list, or by an ID list plus alternates, and each form's is, cache, remove and get methods use
 * the matching TaxonomySetCache key. The get methods look up first and load on a miss only when
 * lazyLoad is true, while the cache methods load every time and overwrite the stored entry. A
 * failed load prints its stack trace and returns null without storing anything.
 */
package com.belnonex.xml.xbrl.service.util.cache;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.xml.transform.stream.StreamSource;

public class DocumentCacheManager  {

	/**
	 * These defaults stay unless the three-argument constructor receives non-null caches, so
	 * callers can pass in caches that another manager also uses.
	 */
	private TaxonomySetCache taxonomySetCache = new TaxonomySetCache();
	private InstanceCache instanceCache = new InstanceCache();
	private XBRLProcessor xbrlProcessor = null;

    public DocumentCacheManager() {
    	this(null, null, null);
    }

	
    public DocumentCacheManager(XBRLProcessor processor) {
    	this(processor, null, null);
    }

	
    /**
     * A null processor is replaced by one from createProcessor, and null caches keep the field
     * defaults.
     */
    public DocumentCacheManager(XBRLProcessor processor, TaxonomySetCache taxonomySetCache, InstanceCache instanceCache) {
    	if (processor == null) {
    		xbrlProcessor = createProcessor();
    	} else {
    		xbrlProcessor = processor;
    	}
    	if (taxonomySetCache != null) {
    		this.taxonomySetCache = taxonomySetCache;
    	}
    	if (instanceCache != null) {
    		this.instanceCache = instanceCache;
    	}
    }


    /**
     * The installed error handler ignores every callback it receives.
     */
    private XBRLProcessor createProcessor() {
       	XBRLProcessor processor = new XBRLProcessor();
       	processor.setErrorHandler(new XBRLErrorHandler() {
    		public void fatalError(XBRLProcessorException xbrlProcessorException) {}
    		public void error(XBRLProcessorException xbrlProcessorException) {}
    		public void warning(XBRLProcessorException xbrlProcessorException) {}
    		public void message(XBRLProcessorException xbrlProcessorException) {}
    	});

       	return processor;
    }

    
    public void clearTaxonomySetCache() {
		taxonomySetCache.clear();
	}
	
	
    public void clearInstanceCache() {
		instanceCache.clear();
	}
	
	
    public void clearAllCache() {
		clearTaxonomySetCache();
		clearInstanceCache();
	}
	
	

    public XBRLProcessor getXWand() {
    	return xbrlProcessor;
    }
    
    /**
     * Unlike the constructor, this method rejects null instead of replacing it; the caches are
     * kept, so entries loaded by the previous processor stay available.
     */
    public void setXWand(XBRLProcessor xbrlProcessor) {
    	if (xbrlProcessor == null) {
    		throw new NullPointerException();
    	}
    	this.xbrlProcessor = xbrlProcessor;
    }
    
    /**
     * The key is built from this one ID only, so a set cached under a list is missed: one stored
     * under {"b.xsd","a.xsd"} has the key "a.xsdb.xsd", and a lookup of "a.xsd" finds nothing.
     */
    public boolean isTaxonomySetCached(String systemId) {
    	TaxonomySet taxonomySet = taxonomySetCache.get(systemId);
    	return taxonomySet != null;
    }
    
    /**
     * The order of the IDs does not matter, because the key sorts them before joining.
     */
    public boolean isTaxonomySetCached(String[] systemIds) {
    	TaxonomySet taxonomySet = taxonomySetCache.get(null, systemIds, null);
    	return taxonomySet != null;
    }

    public boolean isTaxonomySetCached(String[] systemIds, String[] altSystemIds) {
    	TaxonomySet taxonomySet = taxonomySetCache.get(null, systemIds, altSystemIds);
    	return taxonomySet != null;
    }

    public boolean isInstanceCached(String systemId) {
    	Instance instance = instanceCache.retrieveInstance(systemId);
    	return instance != null;
    }
    


    public TaxonomySet removeTaxonomySetCache(String systemId) {
    	return taxonomySetCache.remove(systemId);
    }
    
    public TaxonomySet removeTaxonomySetCache(String[] systemIds) {
    	return taxonomySetCache.remove(null, systemIds, null);
    }

    public TaxonomySet removeTaxonomySetCache(String[] systemIds, String[] altSystemIds) {
    	return taxonomySetCache.remove(null, systemIds, altSystemIds);
    }

    public Instance removeInstanceCache(String systemId) {
    	return instanceCache.removeCache(systemId);
    }
    

    /**
     * Loads even when an entry already exists and replaces it; a null result leaves the cache
     * untouched.
     */
    public TaxonomySet cacheTaxonomySet(String systemId) {
    	TaxonomySet taxonomySet = null;
    	try {
    		taxonomySet = xbrlProcessor.loadTaxonomySet(new StreamSource(systemId));
    		if (taxonomySet != null) {
    			taxonomySetCache.add(taxonomySet, systemId);
    		}
    	} catch (Exception ex) {
    		ex.printStackTrace();
    		taxonomySet = null;
    	}
    	return taxonomySet;
    }

    public TaxonomySet cacheTaxonomySet(String[] systemIds) {
    	TaxonomySet taxonomySet = null;
    	try {
    		// A null array throws here and, like any other load failure, is caught and turned into
    		// a null result.
    		StreamSource[] sources = new StreamSource[systemIds.length];
    		for (int i = 0; i < systemIds.length; i++) {
    			sources[i] = new StreamSource(systemIds[i]);
    		}
    		taxonomySet = xbrlProcessor.loadTaxonomySet(sources);
    		if (taxonomySet != null) {
    			taxonomySetCache.add(taxonomySet, null, systemIds, null);
    		}
    	} catch (Exception ex) {
    		ex.printStackTrace();
    		taxonomySet = null;
    	}
    	return taxonomySet;
    }


   public TaxonomySet cacheTaxonomySet(String[] systemIds, String[] altSystemIds) {
    	TaxonomySet taxonomySet = null;
    	try {
    		StreamSource[] sources = new StreamSource[systemIds.length];
    		for (int i = 0; i < systemIds.length; i++) {
    			sources[i] = new StreamSource(systemIds[i]);
    		}
       		// The key joins both lists, so ({"a"}, {"b"}) and ({"a","b"}, null) share the key
       		// "ab", even though the first passes "b" as an alternate source.
       		StreamSource[] altsources = new StreamSource[altSystemIds.length];
    		for (int i = 0; i < altSystemIds.length; i++) {
       			altsources[i] = new StreamSource(altSystemIds[i]);
       		}
    		taxonomySet = xbrlProcessor.loadTaxonomySet(sources, altsources);
    		if (taxonomySet != null) {
    			taxonomySetCache.add(taxonomySet, null, systemIds, altSystemIds);
    		}
    	} catch (Exception ex) {
    		ex.printStackTrace();
    		taxonomySet = null;
    	}
    	return taxonomySet;
    }


    public Instance cacheInstance(String systemId) {
    	Instance instance = null;
    	try {
    		instance = xbrlProcessor.loadInstance(new StreamSource(systemId));
    		if (instance != null) {
    			// Stored under the exact ID string given, with no normalization.
    			instanceCache.cashInstance(systemId, instance);
    		}
    	} catch (Exception ex) {
    		ex.printStackTrace();
    		instance = null;
    	}
    	return instance;
    }


    /**
     * With lazyLoad false this is a pure lookup that never touches the processor.
     */
    public TaxonomySet getTaxonomySetCache(String systemId, boolean lazyLoad) {
    	TaxonomySet taxonomySet = taxonomySetCache.get(systemId);
    	if (taxonomySet == null && lazyLoad) {
    		taxonomySet = cacheTaxonomySet(systemId);
    	}
    	return taxonomySet;
    }    

    public TaxonomySet getTaxonomySetCache(String[] systemIds, boolean lazyLoad) {
    	TaxonomySet taxonomySet = taxonomySetCache.get(null, systemIds, null);
    	if (taxonomySet == null && lazyLoad) {
     		taxonomySet = cacheTaxonomySet(systemIds);
    	}
    	return taxonomySet;
    }

    public TaxonomySet getTaxonomySetCache(String[] systemIds, String[] altSystemIds, boolean lazyLoad) {
    	TaxonomySet taxonomySet = taxonomySetCache.get(null, systemIds, altSystemIds);
    	if (taxonomySet == null && lazyLoad) {
    		taxonomySet = cacheTaxonomySet(systemIds, altSystemIds);
    	}
    	return taxonomySet;
    }


    public Instance getInstanceCache(String systemId, boolean lazyLoad) {
    	Instance instance = instanceCache.retrieveInstance(systemId);
    	if (instance == null &&  lazyLoad) {
    		instance = cacheInstance(systemId);
    	}
    	return instance;
    }

}
