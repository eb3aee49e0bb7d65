/*
 * Redirects requests for namespace URIs or remote system ids to local copies listed in XML mapping
 * files, then opens the local copy in place of the original. addURIMap parses a file whose root is
 * properties, with arrayProperty children holding value triples, and appends each new triple to
 * three parallel lists at the same index. resolveInputEntity escapes the requested id, and
 * resolveURI normalizes it and scans the mappings in insertion order for an exact or
 * directory-prefix match whose target exists. The match is then opened as a local file or as a URL
 * stream. Two maps cache normalization and unescaping results; clear empties them together with
 * the mappings.
 */
package com.belnonex.xml.xbrl.xwand.ext;

import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A XML URIMap based <code>XBRLEntityResolver</code> implementation.
 * <br/><br/>
 * This implementation reads information written in the URIMap XML file and resolves system identifiers.
 *
 */
public class XMLURIMapEntityResolver implements XBRLEntityResolver {

    /**
     * Buffer size for streams over local mapped files.
     */
    private static final int BUF_SIZE = 4096;

    private static final String W_PROPERTIES = "properties";
    private static final String W_ARRAY_PROPERTY = "arrayProperty";
    private static final String W_VALUE = "value";

    /**
     * The three lists run in parallel: index i of each together forms one mapping, and add and
     * clear keep them the same length.
     */
    private List m_nsURIList = new ArrayList();
    private List m_remSysIdList = new ArrayList();
    private List m_locSysIdList = new ArrayList();
    /**
     * Caches each raw system id's unescaped absolute form; null would mean caching is off, but the
     * constructor always enables it.
     */
    private Map m_sysIdToUEURI = null;
    /**
     * Caches the unescaped file path that exists uses for each local system id.
     */
    private Map m_sysIdToUESID = null;
    /**
     * One parser serves all loads, and DocumentBuilder is not thread-safe, so parsing happens only
     * inside the synchronized addURIMap(InputStream).
     */
    private DocumentBuilder m_parser = XMLUtils.newDocumentBuilder();

    /**
     * Constructs an object.
     */
    public XMLURIMapEntityResolver() {
        setURICacheEnabled(true);
    }

    /**
     * Loads a URI mapping file written in XML.
     * @param filename A name of a mapping file.
     * @exception java.io.IOException If an I/O error occurs.
     * @exception org.xml.sax.SAXException If an error occurs.
     */
    public void addURIMap(String filename) throws IOException, SAXException {
        FileInputStream fin = new FileInputStream(filename);
        try {
            addURIMap(fin);
        } finally {
            // The file is closed even when parsing fails.
            fin.close();
        }
    }

    private synchronized void addURIMap(InputStream in) throws IOException, SAXException {
        // A parse failure throws before anything is added; a well-formed document whose root is
        // not properties adds nothing.
        addProperties(m_parser.parse(in));
    }

    /**
     * Returns the number of mappings.
     */
    public synchronized int size() {
        return m_nsURIList.size();
    }

    /**
     * Returns a namespace URI of the specified mapping.
     * @param idx An index number of a mapping.
     */
    public String getNamespaceURI(int idx) {
        return (String)m_nsURIList.get(idx);
    }

    /**
     * Returns a remote system identifier of the specified mapping.
     * @param idx An index number of a mapping.
     */
    public String getRemoteSystemId(int idx) {
        return (String)m_remSysIdList.get(idx);
    }

    /**
     * Returns a local system identifier of the specified mapping.
     * @param idx An index number of a mapping.
     */
    public String getLocalSystemId(int idx) {
        return (String)m_locSysIdList.get(idx);
    }

    public synchronized void clear() {
        m_nsURIList.clear();
        m_remSysIdList.clear();
        m_locSysIdList.clear();
        // The caches are emptied with the mappings, so no entries from earlier mapping files
        // remain.
        if (m_sysIdToUEURI != null)
            m_sysIdToUEURI.clear();
        if (m_sysIdToUESID != null)
            m_sysIdToUESID.clear();
    }

    private synchronized void setURICacheEnabled(boolean f) {
        if (f) {
            if (m_sysIdToUEURI == null)
                m_sysIdToUEURI = new HashMap();
            if (m_sysIdToUESID == null)
                m_sysIdToUESID = new HashMap();
        } else {
            m_sysIdToUEURI = m_sysIdToUESID = null;
        }
    }

    private synchronized boolean contains(String nsURI, String remSysId, String locSysId) {
        // Only an exact match of all three fields counts as a duplicate, so one namespace may map
        // to several remote and local pairs.
        for (int i = 0, n = m_nsURIList.size(); i < n; i++) {
            String ns = (String)m_nsURIList.get(i);
            String rf = (String)m_remSysIdList.get(i);
            String lf = (String)m_locSysIdList.get(i);
            if (Utils.equals(nsURI, ns)
                    && Utils.equals(remSysId, rf)
                    && Utils.equals(locSysId, lf))
                return true;
        }
        return false;
    }

    public Source resolveInputEntity(String nsURI, String systemId) {
        // This escaped form is also the id given to the StreamSource, so relative references in
        // the local copy resolve against the requested location rather than the local path.
        systemId = URIUtils.getEscapedSystemId(systemId);
        String url = resolveURI(nsURI, systemId);
        // With no mapping, or one that maps the id to itself, nothing is redirected, and null lets
        // the caller fall back to its default lookup.
        if (url == null || url.equals(systemId))
            return null;
        try {
            // Local files are opened by their unescaped path; any other URL goes through
            // Utils.openStreamGZIP, and an IOException from either gives null.
            boolean isLocalFile = URIUtils.isLocalFile(url);
            InputStream in = isLocalFile
                    ? new BufferedInputStream(new FileInputStream(URIUtils.getUnescapedSystemId(url)), BUF_SIZE)
                    : Utils.openStreamGZIP(new URL(url));
            return in == null
                    ? null
                    : new StreamSource(in, systemId);
        } catch (IOException ex) {
            return null;
        }
    }

    public Result resolveOutputEntity(String nsURI, String systemId) {
        return null;
    }

    private void addProperties(Document doc) {
        Element top = doc.getDocumentElement();
        if (W_PROPERTIES.equals(top.getNodeName())) {
            NodeList children = top.getChildNodes();
            for (int i = 0, n = children.getLength(); i < n; i++)
            {
                Node child = children.item(i);
                if (child.getNodeType() == Node.ELEMENT_NODE
                        && W_ARRAY_PROPERTY.equals(child.getNodeName()))
                {
                    // values come in triples: namespace URI, remote system id, local system id
                    String nsURI = null;
                    // Both are reset for each arrayProperty, so one or two values left over at its
                    // end are dropped; for five values v1 to v5 only (v1, v2, v3) is added.
                    String remFile = null;
                    NodeList grandchildren = child.getChildNodes();
                    for (int k = 0, m = grandchildren.getLength(); k < m; k++) {
                        Node g = grandchildren.item(k);
                        if (g.getNodeType() == Node.ELEMENT_NODE
                                && W_VALUE.equals(g.getNodeName()))
                        {
                            String s = XMLUtils.getString(g);
                            if (nsURI == null)
                                nsURI = s;
                            else if (remFile == null)
                                remFile = s;
                            else {
                                add(nsURI, remFile, s);
                                nsURI = remFile = null;
                            }
                        }
                    }
                }
            }
        }
    }

    private void add(String nsURI, String remSysId, String locSysId) {
        // Reloading the same mapping file therefore adds no duplicate rows.
        if (!contains(nsURI, remSysId, locSysId)) {
            m_nsURIList.add(nsURI);
            m_remSysIdList.add(remSysId);
            m_locSysIdList.add(locSysId);
        }
    }

    private synchronized String resolveURI(String nsURI, String systemId) {
        systemId = getNormalizedSystemId(systemId);
        // A remote path is compared only when it is the same kind as the request, local file
        // against local file or non-file against non-file.
        boolean isLFN = URIUtils.isLocalFile(systemId);
        for (int i = 0, n = m_nsURIList.size(); i < n; i++) {
            String localPath = getNormalizedSystemId((String)m_locSysIdList.get(i));
            // Mappings with an empty local id are skipped.
            if (localPath == null)
                continue;
            else if (nsURI != null && systemId == null) {
                String anURI = (String)m_nsURIList.get(i);
                if (anURI != null && nsURI.equals(anURI) && exists(localPath))
                    return localPath;
            }
            if (systemId != null) {
                String path = getNormalizedSystemId((String)m_remSysIdList.get(i));
                boolean isLFM = URIUtils.isLocalFile(path);
                if (path != null
                        && ((isLFN && isLFM) || (!isLFN && !isLFM)))
                {
                    if (systemId.equals(path) && exists(localPath))
                        return localPath;
                    // remote path is a directory prefix: map the rest onto the local directory
                    if (URIUtils.startsWith(systemId, path)) {
                        if (!URIUtils.endsWith(path, '/'))
                            path += '/';
                        if (URIUtils.startsWith(systemId, path)) {
                            if (!URIUtils.endsWith(localPath, '/'))
                                localPath += '/';
                            String url = localPath + systemId.substring(path.length());
                            // If the mapped file does not exist, later mappings are still tried.
                            if (exists(url))
                                return url;
                        }
                    }
                }
            }
        }
        return null;
    }

    private String getNormalizedSystemId(String systemId) {
        // Null or empty ids come back as null, which callers treat as no id.
        if (systemId == null || systemId.length() == 0)
            return null;
        String norm = null;
        try {
            if (m_sysIdToUEURI != null) {
                norm = (String)m_sysIdToUEURI.get(systemId);
                if (norm == null) {
                    // A failed conversion is swallowed and the original id is returned unchanged.
                    norm = URIUtils.toUnescapedAbsoluteURIString(systemId);
                    m_sysIdToUEURI.put(systemId, norm);
                }
            } else {
                norm = URIUtils.toUnescapedAbsoluteURIString(systemId);
            }
        } catch (Exception ex) {
        }
        return norm == null
                ? systemId
                : norm;
    }

    private boolean exists(String systemId) {
        if (systemId == null)
            return false;
        // Non-file ids count as existing without any network check, so a failed open shows up
        // later as a null from resolveInputEntity.
        if (URIUtils.isLocalFile(systemId)) {
            String s = null;
            if (m_sysIdToUESID != null) {
                s = (String)m_sysIdToUESID.get(systemId);
                if (s == null) {
                    s = URIUtils.getUnescapedSystemId(systemId);
                    m_sysIdToUESID.put(systemId, s);
                }
            } else {
                s = URIUtils.getUnescapedSystemId(systemId);
            }
            return new File(s).exists();
        } else
            return true;
    }

}
