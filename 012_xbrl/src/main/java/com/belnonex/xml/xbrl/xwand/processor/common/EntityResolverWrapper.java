/*
 * Resolves schema and entity references for XML parsing by trying, in order, a shared document
 * cache, a bundled schema lookup for the configured spec version, a delegate XBRL resolver, a
 * second bundled lookup, and finally the raw system ID opened as a stream. Well-known W3C
 * namespaces and the XML Schema DTD public ID are skipped when consulting the delegate and when
 * falling back to the system ID. Sources found after the first two steps are stored in the cache
 * and reread from it, so later lookups for the same namespace and system ID are served from the
 * cache.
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
 * リソースがClasspathに存在するか確認し、なければXBRLのエンティティリゾルバを使う。
 *
 * 名前空間・スキーマーロケーションが　"http://www.w3.org/2005/xpath-datatypes"
 * 等デフォルトで割り当てたURIは省略する
 *
 */
public final class EntityResolverWrapper implements EntityResolverEx {
    /**
     * Namespace URIs whose schemas are not fetched through the delegate resolver or opened
     * directly from their system ID.
     */
    private final static Set IGNORE_URI_SET = new HashSet();
    /**
     * Public IDs that get the same treatment as the ignored namespace URIs.
     */
    private final static Set IGNORE_PID_SET = new HashSet();

    static {
        IGNORE_URI_SET.add("http://www.w3.org/2005/xpath-datatypes");
        IGNORE_URI_SET.add("http://www.w3.org/XML/1998/namespace");
        IGNORE_URI_SET.add("http://www.w3.org/2001/XMLSchema");
        IGNORE_PID_SET.add("-//W3C//DTD XMLSCHEMA 200102//EN");
    }
    
    private final XBRLEntityResolver entResolver;
    /**
     * Spec version passed to both bundled-schema lookups; the setter restores this same default
     * when given null.
     */
    private String m_specVersion = "2006-12-18";
    private final DocumentCache m_docCache;
    
    /** Creates a new instance of EntityResolverWrapper */
    public EntityResolverWrapper(XBRLEntityResolver entResolver, DocumentCache docCache, String specVersion) {
        super();
        this.entResolver = entResolver;
        this.m_docCache = docCache;
        setSpecVersion(specVersion);
    }
    
    /**
     * With no namespace URI, the three-argument method resolves only when a system ID is present.
     */
    public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
        return resolveEntity(publicId, systemId, null);
    }
    
    public InputSource resolveEntity(String publicId, String systemId, String namespaceURI) throws IOException, SAXException {
        InputSource ret = null;
        
        // Without a system ID, only standard XBRL namespace URIs are resolved; any other request
        // returns null.
        if (systemId != null || XBRLStringManager.isXbrlStdNsURI(namespaceURI)){
            boolean cached = false;
            Source source = null;
            if (m_docCache != null){
                source = m_docCache.get(namespaceURI, systemId);
            }
            if (source == null){
                source = XBRLFiles.getSchemaSource(namespaceURI, systemId, m_specVersion);
            }
            // sources found in the cache or on the classpath are not cached again
            if (source != null){
                cached = true;
            }
            // For example, a miss for the XML Schema namespace skips the delegate and goes
            // straight to the second bundled lookup.
            if (source == null
            && (namespaceURI == null || !IGNORE_URI_SET.contains(namespaceURI))
            && (publicId == null || !IGNORE_PID_SET.contains(publicId))
            && entResolver != null){
                source = entResolver.resolveInputEntity(namespaceURI, systemId);
            }
            if (source == null){
                source = XBRLFilesNC.getSchemaSource(namespaceURI, systemId, m_specVersion);
            }
            if (source == null){
                if (systemId != null){
                    if (IGNORE_URI_SET.contains(namespaceURI) || IGNORE_PID_SET.contains(publicId)){
                        //nothing to do
                    }else{
                        // Last resort: let the parser open the system ID itself.
                        source = new StreamSource(systemId);
                    }
                }
                if (source == null){
                    return null;
                }
            }
            // Stores only when at least one key is non-null and no entry exists yet, then reads
            // the entry back so the caller receives the cached form of the source.
            if (!cached  && m_docCache != null
            && (namespaceURI != null || systemId != null)
            && !m_docCache.contains(namespaceURI, systemId)){
                m_docCache.put(namespaceURI, systemId, source);
                source = m_docCache.get(namespaceURI, systemId);
            }
            ret = XMLUtils.sourceToInputSource(source);
        }
        
        return ret;
    }
    
    public String getSpecVersion() {
        return m_specVersion;
    }
    
    public void setSpecVersion(String specVersion) {
        // A null version falls back to the same default as the field initializer.
        if (specVersion == null){
            specVersion = "2006-12-18";
        }
        this.m_specVersion = specVersion;
    }
}
