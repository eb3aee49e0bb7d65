/*
 * Resolves XML entities by trying sources in order: the document cache, bundled schemas from
 * XBRLFiles, the supplied FormulaLinkEntityResolver, bundled schemas from XBRLFilesNC, and finally
 * a plain stream opened on the system id. A source that did not come from the cache is stored in
 * it and read back before being turned into an InputSource. The spec version passed to each
 * bundled schema lookup is fixed at construction or by setSpecVersion.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaLinkEntityResolver;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.helper.DocumentCache;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xsc.EntityResolverEx;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class EntityResolverWrapper implements EntityResolverEx {
    
    /**
     * The supplied resolver is never asked about these namespaces, but they can still come from
     * the cache, the bundled schemas or the system id.
     */
    private static final Set IGNORE_URI_SET = new HashSet();
    
    static {
        IGNORE_URI_SET.add("http://www.w3.org/2005/xpath-datatypes");
        IGNORE_URI_SET.add("http://www.w3.org/XML/1998/namespace");
    }
    
    private final FormulaLinkEntityResolver entResolver;
    private final DocumentCache m_docCache;
    private String m_specVersion = 
        "2006-12-18";
    
    
    
    public EntityResolverWrapper(
            FormulaLinkEntityResolver entResolver, 
            DocumentCache pool, 
            String specVersion) {
        
        this.entResolver = entResolver;
        m_docCache = pool;
        setSpecVersion(specVersion);
    }

    public InputSource resolveEntity(String publicId,  String systemId)
            throws SAXException, IOException {

       return resolveEntity(publicId, systemId, null);
    }
    
    public InputSource resolveEntity(String publicId,  String systemId, String namespaceUri)
    throws IOException, SAXException {

	InputSource ret = null;
        
	// Without a resolver, null is returned; with one, a request needs either a system id or an
	// XBRL standard namespace.
	if (entResolver != null
		&& (systemId != null || XBRLStringManager
			.isXbrlStdNsURI(namespaceUri))) {
            
            boolean isCacheSource = false;
            
            /*
             * get the cached source, if any
             */
            Source cachedSource = null;
            if (m_docCache != null) {
                cachedSource = m_docCache.get(namespaceUri, systemId);
            }

//          if no cache entry is found, try the bundled schema
	    if (cachedSource == null){
		// A bundled schema is returned directly without being cached, and it is looked up only
		// when the cache had no entry.
		InputSource schemaInputSource = XBRLFiles.getSchemaInputSource(
			namespaceUri, systemId, m_specVersion);
//		use the schema if it is available; otherwise go on
		if (schemaInputSource != null){
		    return schemaInputSource;
		}
	    }

	    
            if (cachedSource != null) {
                isCacheSource = true;
            } 

            
            if (cachedSource == null
                    // namespaces in the ignore set are not resolved by the entity resolver
                && (namespaceUri == null || !IGNORE_URI_SET.contains(namespaceUri))) {
                // Only the system id is passed to the resolver; the namespace decides only whether
                // the resolver is asked at all.
                cachedSource = entResolver.resolveEntity(systemId);
                if (cachedSource != null) {
                    // set the systemId if the resolver left it empty
                    if (cachedSource.getSystemId() == null) {
                        cachedSource.setSystemId(systemId);
                    }
                }
            }
	        
            if (cachedSource == null){
                InputSource schemaInputSource = XBRLFilesNC.getSchemaInputSource(
                        namespaceUri, systemId, m_specVersion);
                // use the schema if it is available; otherwise go on
                if (schemaInputSource != null){
                    return schemaInputSource;
                }
            }
            if (cachedSource == null){
                // With no source found and no system id there is nothing to open, so null is
                // returned.
                if (systemId == null) {
                    return null;
                }
                else {
                    cachedSource = new StreamSource(systemId);
                }
            }
            
            // Caches only sources obtained outside the cache and not already stored under the same
            // namespace and system id, then reads the entry back so the result comes from the
            // cache.
            if ( !isCacheSource
                    && m_docCache != null
                    && (namespaceUri != null || systemId != null)
                    && !m_docCache.contains(namespaceUri, systemId)) {
                m_docCache.put(namespaceUri, systemId, cachedSource);
                // cache->copy
                cachedSource = m_docCache.get(namespaceUri, systemId);
            }
            
            ret = XMLUtils.sourceToInputSource(cachedSource);
        
    
	}

	return ret;
    }

    public String getSpecVersion() {
        return m_specVersion;
    }
    
    public void setSpecVersion(String specVersion) {
        // A null version falls back to the same default that the field starts with.
        if (specVersion == null) {
	    specVersion = 
                "2006-12-18";
        }
        m_specVersion = specVersion;
    }
    
    
}
