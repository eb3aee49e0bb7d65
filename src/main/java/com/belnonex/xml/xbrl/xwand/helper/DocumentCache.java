/*
 * Caches XBRL instances and DTS schemas in memory so they can be served again as XSLT Source
 * objects. put keys each document by its escaped absolute system ID, or by the namespace in angle
 * brackets when there is no system ID, and stores a DOMSource as is, copies a stream-based source
 * fully into a char or byte array, or runs any other Source through the shared Transformer into
 * bytes. get rebuilds a fresh StreamSource from a stored array on each call, so one cached
 * document can be read many times. A document with neither ID is not cached.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

/**
 * XBRL Instance, DTS Schemaを一時的にキャッシュするためのクラスです。
 * <br>
 */
public final class DocumentCache {

    /**
     * Chunk size used when copying readers and streams into memory.
     */
    private static final int BUF_SIZE = 4096;

    /* キャッシュマップ */
    private Map m_idToDocMap;

    /* XSLT Transformerエンジン */
    private Transformer m_transformer;

    public DocumentCache(Transformer transformer) {
        m_idToDocMap = new HashMap();
        m_transformer = transformer;
    }

    /**
     * Returns null when both IDs are null or empty, or nothing is stored under the key; the
     * StreamSource carries the caller's systemId, not the normalized key.
     */
    public Source get(String namespace, String systemId) {

        Source ret = null;
        String id = getId(namespace, systemId);

        if (id != null) {
            Object o = m_idToDocMap.get(id);

            // A cached DOMSource is returned as the same instance to every caller, while arrays
            // get a new reader or stream each time because a stream can be consumed only once.
            if (o instanceof DOMSource) {
                ret = (DOMSource) o;
            } else if (o instanceof char[]) {
                char[] chars = (char[]) o;
                Reader reader = new CharArrayReader(chars);
                ret = new StreamSource(reader, systemId);
            } else if (o instanceof byte[]) {
                byte[] bytes = (byte[]) o;
                InputStream is = new ByteArrayInputStream(bytes);
                ret = new StreamSource(is, systemId);
            }
        }
        return ret;
    }

    public boolean contains(String namespace, String systemId) {
        String id = getId(namespace, systemId);
        if (id == null)
            return false;
        return m_idToDocMap.containsKey(id);
    }

    /**
     * Reads the given reader or stream to its end and closes it, so the caller must not read that
     * StreamSource again afterwards; a later put with the same key replaces the earlier entry.
     */
    public void put(String namespace, String systemId, Source source)
            throws IOException, SAXException {
        String id = getId(namespace, systemId);

        if (id != null) {
            if (source instanceof DOMSource) {
                m_idToDocMap.put(id, source);
            } else if (source instanceof StreamSource) {
                StreamSource ss = (StreamSource) source;
                Reader reader = ss.getReader();
                InputStream is = ss.getInputStream();
                String sysid = ss.getSystemId();

                // The reader is tried first, then the byte stream, then the system ID; a
                // StreamSource with none of the three stores nothing.
                if (reader != null) {
                    CharArrayWriter caw = new CharArrayWriter();
                    char[] chars = new char[BUF_SIZE];
                    int len;

                    // read returns -1 only at end of input, so the loop copies every character.
                    while ((len = reader.read(chars)) >= 0) {
                        caw.write(chars, 0, len);
                    }
                    caw.close();
                    reader.close();

                    chars = caw.toCharArray();

                    m_idToDocMap.put(id, chars);
                } else if (is != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] bytes = new byte[BUF_SIZE];
                    int len;

                    while ((len = is.read(bytes)) >= 0) {
                        baos.write(bytes, 0, len);
                    }

                    baos.close();
                    is.close();

                    bytes = baos.toByteArray();

                    m_idToDocMap.put(id, bytes);
                } else if (sysid != null) {
                    is = Utils.openStreamGZIP(new URL(Utils
                            .toAbsoluteURLString(sysid)));
                    // With no reader or stream, the document is opened from its system ID made
                    // absolute, through Utils.openStreamGZIP, and buffered as bytes like the
                    // stream case.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] bytes = new byte[BUF_SIZE];
                    int len;

                    while ((len = is.read(bytes)) >= 0) {
                        baos.write(bytes, 0, len);
                    }

                    baos.close();
                    is.close();

                    bytes = baos.toByteArray();

                    m_idToDocMap.put(id, bytes);
                }

            } else {
                // Any other Source kind is serialized by the Transformer into bytes; the
                // synchronized block stops concurrent puts from using the shared transformer at
                // the same time.
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                StreamResult result = new StreamResult(os);
                try {
                    synchronized (m_transformer) {
                        m_transformer.transform(source, result);
                    }
                } catch (TransformerException e) {
                    // Unwraps a nested IOException or SAXException so callers see the declared
                    // types; any other cause is wrapped in a new SAXException.
                    if (e.getException() instanceof IOException) {
                        throw (IOException) e.getException();
                    }
                    if (e.getException() instanceof SAXException) {
                        throw (SAXException) e.getException();
                    }
                    throw new SAXException(e);
                } finally {
                    os.close();
                }
                byte[] bytes = os.toByteArray();
                m_idToDocMap.put(id, bytes);
            }
        }
    }

    public void clear() {
        m_idToDocMap.clear();
    }

    /**
     * A non-empty systemId wins over namespace; the angle brackets set namespace keys apart from
     * keys built from system IDs.
     */
    private String getId(String namespace, String systemId) {

        if (systemId != null && systemId.length() > 0) {
            return toEscapedAbsoluteURIString(systemId);
        }

        if (namespace != null && namespace.length() > 0) {
            return "<" + namespace + ">";
        }
        return null;
    }

    /**
     * If escaping throws either exception the raw string becomes the key, so differently spelled
     * forms of one URL then map to separate entries.
     */
    private String toEscapedAbsoluteURIString(String urlLike) {
        try {
            urlLike = Utils.toEscapedAbsoluteURIString(urlLike);
        } catch (MalformedURLException e) {
            // なにもしない
        } catch (UnsupportedEncodingException e) {
            // なにもしない
        }
        return urlLike;
    }
}
