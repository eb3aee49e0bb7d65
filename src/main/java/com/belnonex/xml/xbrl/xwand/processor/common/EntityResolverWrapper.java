/*
 * Resolves schema references by trying, in order, the document cache, the bundled files through
 * XBRLFiles, the user's XBRLEntityResolver, XBRLFilesNC, and finally a plain stream on the system
 * ID. Sources found by the later steps are stored in the cache and read back from it, so a repeat
 * request for the same namespace and system ID is served from the cache. The spec version is
 * passed to both file lookups.
 */
package com.belnonex.xml.xbrl.xwand.processor.common;

import com.belnonex.xml.xbrl.xwand.helper.DocumentCache;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.EntityResolverEx;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Resolves schema entities from the document cache, the bundled XBRL
 * schema files and a user supplied XBRLEntityResolver, in that order.
 */
public final class EntityResolverWrapper
    implements com.belnonex.xml.xsc.EntityResolverEx {

    /**
     * These namespaces are never sent to the user resolver and never opened as a plain stream; a
     * request for one must be met by the cache or by the file lookups.
     */
    private static final Set IGNORE_URI_SET = new HashSet();

    static {
        IGNORE_URI_SET.add("http://www.w3.org/2005/xpath-datatypes");
        IGNORE_URI_SET.add("http://www.w3.org/XML/1998/namespace");
    }

    private final XBRLEntityResolver entResolver;
    private final DocumentCache m_docCache;
    /**
     * Passed to both file lookups; setSpecVersion replaces null with this same default.
     */
    private String m_specVersion = "2006-12-18";

    /**
     * @param entResolver user supplied resolver, may be null
     * @param schemaCache document cache, may be null
     * @param specVersion XBRL spec version; null selects the default
     */
    public EntityResolverWrapper(XBRLEntityResolver entResolver, DocumentCache schemaCache, String specVersion) {
        this.entResolver = entResolver;
        this.m_docCache = schemaCache;
        setSpecVersion(specVersion);
    }


    /**
     * SAX entry point with no target namespace, so only the system ID guides the lookup.
     */
    public InputSource resolveEntity(String publicId, String systemId)
        throws SAXException, IOException {

        return resolveEntity(publicId, systemId, null);
    }

    public InputSource resolveEntity(String publicId, String systemId, String targetNS)
         throws SAXException, IOException {

        InputSource inSrc = null;

        // With neither a system ID nor an XBRL standard namespace there is nothing to look up, and
        // null is returned.
        if (systemId != null || XBRLStringManager.isXbrlStdNsURI(targetNS)) {

            boolean bFoundInCache = false;
            
            Source src = (this.m_docCache != null)
                                ? m_docCache.get(targetNS, systemId) : null;

            if (src == null) {
                src = XBRLFiles.getSchemaSource(targetNS, systemId, m_specVersion);
            }

            // The flag is also set for hits in XBRLFiles, so bundled files are never copied into
            // the cache.
            if (src != null) {
                bFoundInCache = true;
            }

            if (src == null) {
                if (targetNS == null || !IGNORE_URI_SET.contains(targetNS)) {
                    if (entResolver != null) {
                        src = entResolver.resolveInputEntity(targetNS, systemId);
                    }
                }
            }
            if (src == null) {
                src = XBRLFilesNC.getSchemaSource(targetNS, systemId, m_specVersion);
            }

            // Last resort: open the system ID directly unless the namespace is ignored; with no
            // system ID the entity is left unresolved.
            if (src == null) {
                if (systemId != null) {
                    if (!IGNORE_URI_SET.contains(targetNS)) {
                        src = new StreamSource(systemId);
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            }

            // Storing needs at least one key. After put, the source is read back from the cache,
            // so the caller reads what the cache holds, as later hits will.
            if (!bFoundInCache 
                    && m_docCache != null
                        && (targetNS != null || systemId != null)) {

                if (!m_docCache.contains(targetNS, systemId)) {
                    m_docCache.put(targetNS, systemId, src);
                    src = m_docCache.get(targetNS, systemId);
                }
            }

            inSrc = XMLUtils.sourceToInputSource(src);
        }
        return inSrc;
    }
    
    public String getSpecVersion() {
        return this.m_specVersion;
    }

    /**
     * Null falls back to the same default version string used by the field initializer.
     */
    public void setSpecVersion(String specVersion) {
        if (specVersion == null) {
            specVersion = "2006-12-18";
        }
        this.m_specVersion = specVersion;
    }

}
