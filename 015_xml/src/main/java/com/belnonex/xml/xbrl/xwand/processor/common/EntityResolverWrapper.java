/*
 * Resolves schema entities for the schema compiler by trying a document cache, then the XBRLFiles
 * sources, a user XBRLEntityResolver, the XBRLFilesNC sources, and finally a stream opened on the
 * system id. Sources not found in the cache or XBRLFiles are stored in the cache and read back
 * from it.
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
 * Entity Resolver wrapper.
 */
public final class EntityResolverWrapper implements EntityResolverEx {

  /**
   * Namespaces and public ids in these sets are never passed to the user resolver; when nothing
   * else resolves them, the result is null instead of a stream.
   */
  private static final Set builtinNamespaces = new HashSet();
  private static final Set builtinPublicIds = new HashSet();
  private final XBRLEntityResolver entityResolver;
  private final DocumentCache documentCache;
  private String specVersion = "2006-12-18";

  static {
    builtinNamespaces.add("http://www.w3.org/2005/xpath-datatypes");
    builtinNamespaces.add("http://www.w3.org/XML/1998/namespace");
    builtinNamespaces.add("http://www.w3.org/2001/XMLSchema");
    builtinPublicIds.add("-//W3C//DTD XMLSCHEMA 200102//EN");
  }

  public EntityResolverWrapper(XBRLEntityResolver entityResolver, DocumentCache documentCache, String specId) {
    this.entityResolver = entityResolver;
    this.documentCache = documentCache;
    setSpecVersion(specId);
  }

  public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
    return resolveEntity(publicId, systemId, null);
  }

  public InputSource resolveEntity(String publicId, String systemId, String namespaceCode) throws IOException, SAXException {
    InputSource result = null;
    // Without a system id, resolution is attempted only for a namespace that XBRLStringManager
    // reports as a standard XBRL one; otherwise null is returned.
    if (systemId != null || XBRLStringManager.isXbrlStdNsURI(namespaceCode)) {
      boolean found = false;
      Source source = null;
      if (documentCache != null) {
        source = documentCache.get(namespaceCode, systemId);
      }
      if (source == null) {
        source = XBRLFiles.getSchemaSource(namespaceCode, systemId, specVersion);
      }
      if (source != null) {
        // found marks sources that came from the cache or XBRLFiles, which are not written back to
        // the cache below.
        found = true;
      }

      if (source == null
        && (namespaceCode == null || builtinNamespaces.contains(namespaceCode) == false)
        && (publicId == null || builtinPublicIds.contains(publicId) == false)
        && entityResolver != null) {
        // The user resolver receives the namespace code in its public id argument.
        source = entityResolver.resolveInputEntity(namespaceCode, systemId);
      }
      if (source == null) {
        source = XBRLFilesNC.getSchemaSource(namespaceCode, systemId, specVersion);
      }
      if (source == null) {
        if (systemId == null) {
          return null;
        }
        if (builtinNamespaces.contains(namespaceCode) || builtinPublicIds.contains(publicId)) {
          return null;
        }
        // For example, systemId a.xsd missed by every lookup becomes a StreamSource on a.xsd, and
        // since found is false it is then cached.
        source = new StreamSource(systemId);
      }
      if (!found && documentCache != null
        && (namespaceCode != null || systemId != null)
        && !documentCache.contains(namespaceCode, systemId)) {
        documentCache.put(namespaceCode, systemId, source);
        // Reading back makes the caller use the source the cache returns, not the one just put.
        source = documentCache.get(namespaceCode, systemId);
      }
      result = XMLUtils.sourceToInputSource(source);
    }
    return result;
  }

  public String getSpecVersion() {
    return specVersion;
  }

  public void setSpecVersion(String specVersion) {
    // A null version falls back to the same default the field starts with.
    if(specVersion == null) {
      specVersion = "2006-12-18";
    }
    this.specVersion = specVersion;
  }
}
