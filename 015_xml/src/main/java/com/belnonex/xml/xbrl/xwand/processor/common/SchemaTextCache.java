/*
 * Resolves schema entities for the XML parser. It tries, in order, schema bytes stored earlier
 * with putEntity, then XBRLFiles, then an optional wrapped resolver, and finally XBRLFilesNC.
 * Stored text and lookups both use the escaped absolute form of the system ID, so a putEntity
 * followed by resolveEntity for the same address returns a fresh stream over the stored bytes.
 * containsEntity runs the same chain without the wrapped resolver.
 */
package com.belnonex.xml.xbrl.xwand.processor.common;

import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xsc.EntityResolverEx;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class SchemaTextCache implements EntityResolverEx {
    private final EntityResolverWrapper wrappedResolver;

    private final String basePath;

    /**
     * The byte arrays are held as given. Each resolve wraps the array in a new
     * ByteArrayInputStream, so one entry can be read any number of times.
     */
    private final Map entityBytesByUri = new HashMap(); // <String, byte[]>

    public SchemaTextCache(EntityResolverWrapper wrappedResolver, String basePath) {
        this.wrappedResolver = wrappedResolver;
        this.basePath = basePath;
    }

    public InputSource resolveEntity(String publicId, String systemId
            ) throws SAXException, IOException {
        String namespace = null;
        // The two-argument SAX form resolves with a null namespace.
        InputSource input = resolveEntity(publicId, systemId, namespace);

        return input;
    }

    public InputSource resolveEntity(String publicId, String systemId,
                                     String namespace)
            throws SAXException, IOException {
        InputSource input = resolveSchemaSource(publicId, systemId, namespace
                                              , true);

        return input;
    }

    private InputSource resolveSchemaSource(String publicId, String systemId,
                                            String namespace
                                          , boolean wrapResolver)
        throws SAXException, IOException {
        InputSource inputSource = null;
        
        // キャッシュ済みのスキーマテキストを優先する
        if (systemId != null) {

            // The escaped form is used for the cache lookup and is also what every later lookup
            // receives. A null systemId skips the cache and reaches the later steps as null.
            systemId = Utils.toEscapedAbsoluteURIString(systemId);
            byte[] content = (byte[]) entityBytesByUri.get(systemId);

            if (content != null) {
                inputSource = new InputSource(systemId);

                inputSource.setByteStream(new ByteArrayInputStream(
                        content));
            }
        }

        if (inputSource == null) {
            inputSource = XBRLFiles.getSchemaInputSource(namespace,
                    systemId, basePath);
        }

        // Skipped when wrapResolver is false, which is how containsEntity calls it.
        if ((inputSource == null) && wrapResolver
                && (wrappedResolver != null)) {
            inputSource = wrappedResolver.resolveEntity(publicId,
                    systemId, namespace);
        }
        if ((inputSource == null)){
            inputSource = XBRLFilesNC.getSchemaInputSource(namespace, systemId, basePath);
        }
        return inputSource;
    }

    public boolean containsEntity(String publicId, String systemId,
                                  String namespace) {
        boolean contains = false;

        try {
            // Any SAXException or IOException while resolving counts as not found, so the result
            // is false.
            contains = resolveSchemaSource(publicId, systemId, namespace
                                         , false
                    ) != null;
        } catch (SAXException se) {
        } catch (IOException ie) {
        }

        return contains;
    }

    public void putEntity(String systemId, byte[] content)
        throws MalformedURLException, UnsupportedEncodingException {
        if (systemId != null) {
            // Same normalization as in resolveSchemaSource, so later lookups match. A second put
            // for the same address replaces the bytes, and a null systemId stores nothing.
            String escaped = Utils.toEscapedAbsoluteURIString(systemId);

            entityBytesByUri.put(escaped, content);
        }
    }
}
