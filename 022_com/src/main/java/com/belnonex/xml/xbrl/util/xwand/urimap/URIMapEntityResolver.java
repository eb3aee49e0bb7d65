/*
 * Resolves an entity's namespace and system identifier to a readable Source or a writable Result.
 * It tries, in order, bundled XBRL schemas, a URI map, a user resolver, non-cache schemas, zip
 * archives, and local files or URLs, then falls back to a recovery resolver. The map is shared
 * with m_stdResolver, and mappings found by the recovery resolver are written back into it. Each
 * substitution actually used is recorded in a separate applied map. m_locSysId carries the current
 * location between steps and is overwritten by every resolve call on the instance.
 */
package com.belnonex.xml.xbrl.util.xwand.urimap;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.urimap.URIResolver;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.zip.ZipUtils;
import com.belnonex.xml.xbrl.util.xwand.zip.resolver.AutoResolveZipEntityResolver;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class URIMapEntityResolver implements XBRLEntityResolver
{
    /**
     * Buffer size for local file streams: 4096 bytes.
     */
    private static final int BUF_SIZE = 1024*4;

    /**
     * Consulted first on every lookup; the same instance is held by m_stdResolver, so setURIMap
     * updates both.
     */
    private URIMap  m_uriMap       = new URIMap();
    private DefaultURIResolver    m_stdResolver = new DefaultURIResolver(m_uriMap);
    /**
     * Recovery resolver: asked for a new location when normal resolution fails, told when remote
     * connections start and finish, and polled for cancellation.
     */
    private URIResolver   m_extResolver;
    /**
     * When true, addURIMap also maps the two parent directories, so other files under the same
     * directories follow the mapping.
     */
    private boolean m_dirMap       = true;
    /**
     * Holds only mappings whose resolved location differed from the requested id; cleared when the
     * URI map is replaced, since its entries came from the old map.
     */
    private URIMap  m_appliedMap   = new URIMap();

    private XBRLEntityResolver  m_userEntResolver;
    private boolean     m_useConDialog = false;
    /**
     * Created on the first zip location and reused afterwards.
     */
    private AutoResolveZipEntityResolver    zipEntryResolver;

    protected String    m_locSysId;

    public URIMapEntityResolver()
    {
        m_stdResolver.setURICacheEnabled(true);
    }

    /**
     * A null map becomes an empty one, so lookups never see null.
     */
    public void setURIMap(URIMap map)
    {
        if (map == null) {
            map = new URIMap();
        }
        m_uriMap = map;
        m_stdResolver.setURIMap(map);
        m_appliedMap.clear();
    }

    public URIMap getURIMap()
    {
        return m_uriMap;
    }

    public void setURIResolverForRecovery(URIResolver resolver)
    {
        m_extResolver = resolver;
    }

    public URIResolver getURIResolverForRecovery()
    {
        return m_extResolver;
    }

    public XBRLEntityResolver getUserEntityResolver()
    {
        return m_userEntResolver;
    }

    public void setUserEntityResolver(XBRLEntityResolver resolver)
    {
        m_userEntResolver = resolver;
    }

    public boolean useConnectionDialog()
    {
        return m_useConDialog;
    }

    public void setUseConnectionDialog(boolean flag)
    {
        m_useConDialog = flag;
    }

    public void setDirectoryMapEnabled(boolean flag)
    {
        m_dirMap = flag;
    }

    public boolean isDirectoryMapEnabled()
    {
        return m_dirMap;
    }

    public URIMap getAppliedMap()
    {
        return m_appliedMap;
    }
    
    /**
     * Returns the first hit among the sources in the overview, or null when none resolves.
     * Returned stream sources keep the requested systemId as their system ID, not the mapped
     * location.
     */
    public Source resolveInputEntity(String namespace, String systemId)
    {
        // Escaped here because resolveURI also escapes its result, so the equality checks below
        // compare like forms.
        systemId = URIUtils.getEscapedSystemId(systemId);
        Source  iSource = null;
        // XBRL Standard Schemas
        iSource = XBRLFiles.getSchemaSource(namespace, systemId);
        if (iSource != null)    return iSource;

        m_locSysId = resolveURI(namespace, systemId);
        // The user resolver and non-cache schemas are tried only when the map gave no location or
        // the same id; a real redirect skips them.
        if ((m_locSysId == null) || m_locSysId.equals(systemId)) {
            // XBRL Non-Cache Schemas
            if (m_userEntResolver != null) {
                iSource = m_userEntResolver.resolveInputEntity(namespace, systemId);
            }
            if (iSource == null) {
                iSource = XBRLFilesNC.getSchemaSource(namespace, systemId);
            }
            if (iSource != null)    return iSource;
        }

        // Unmapped and unresolved ids return null here, before the recovery resolver is consulted.
        if (m_locSysId == null) {
            return null;
        }
        
        // If the zip resolver returns null, the location is still opened as a file or URL below.
        if (ZipUtils.getZipPath(m_locSysId, false) != null){
        	if(zipEntryResolver==null){
        		zipEntryResolver = new AutoResolveZipEntityResolver();
        	}
        	iSource = zipEntryResolver.resolveInputEntity(namespace, m_locSysId);
        	if(iSource!=null){
        		return iSource;
        	}
        }
        
        boolean isCanceled = false;
        InputStream is = null;
        boolean isLocalRef = URIUtils.isLocalFile(m_locSysId);
        try {
            if (isLocalRef) {
                is = new BufferedInputStream(
                        new FileInputStream(URIUtils.getUnescapedSystemId(m_locSysId)), BUF_SIZE);
            } else {
                if (m_extResolver != null) {
                    m_extResolver.connectionStarted();
                }
                // Without a recovery resolver, join waits for the helper thread to end. With one,
                // the loop polls every 50 ms until the thread ends or termination is allowed; then
                // the thread is stopped, the attempt is marked canceled, and whatever stream it
                // had set (possibly null) is taken.
                if (useConnectionDialog()) {
                    CheckURLConnection co = new CheckURLConnection(this, m_locSysId);
                    co.start();
                    while (true) {
                        if (co.isAlive() == false) {
                            is = co.getInputStream();
                            break;
                        }
                        if (m_extResolver == null) {
                            co.join();
                        } else if (m_extResolver.canTerminateConnection()) {
                            co.stop();
                            isCanceled = true;
                            is = co.getInputStream();
                            break;
                        } else {
                            Thread.sleep(50);
                        }
                    }
                } else {
                    URL url = new URL(m_locSysId);
                    is = URIUtils.openStreamGZIP(url);
                }
            }
            if (is != null) {
                if (!isLocalRef) {
                    is = getByteArrayInputStream(is);
                }
                // The reference check is a shortcut before equals; identical ids are not recorded
                // as applied.
                if ((m_locSysId != systemId) && !m_locSysId.equals(systemId)) {
                    m_appliedMap.addURIMap(namespace, systemId, m_locSysId);                    
                }
                return new StreamSource(is, systemId);
            }
        } catch (Exception e) {
        } finally {
            // Pairs with connectionStarted under the same condition, and also runs when opening
            // throws.
            if ((m_extResolver != null) && !isLocalRef){
                m_extResolver.connectionFinished();
            }
        }

        // Reached when opening failed or gave no stream. Ids that fail validation are blanked
        // before asking the recovery resolver; if both are blank, null is returned.
        if (m_extResolver != null) {
            if ((namespace != null) && !URIUtils.isValidURI(namespace)) {
                namespace = null;
            }
            if ((systemId != null) && !isValidSystemId(systemId)) {
                systemId = null;
            }
            if ((namespace != null) || (systemId != null)) {
                m_locSysId = URIUtils.getEscapedSystemId(m_extResolver.resolveURI(namespace, systemId));
                if (m_locSysId == null) {
                    // A canceled connection with no recovered location is reported as
                    // TaskCanceledException instead of null.
                    if (isCanceled)
                    	throw new TaskCanceledException();
                    return null;
                }
                // The recovered mapping is inserted at index 0, ahead of existing entries.
                addURIMap(0, namespace, systemId, m_locSysId);
            } else {
                return null;
            }
        }
        if ((m_locSysId != systemId) && !m_locSysId.equals(systemId)) {
            m_appliedMap.addURIMap(namespace, systemId, m_locSysId);
        }

        // Retries the (possibly recovered) location as an absolute URL; on failure the last line
        // returns a source holding only the location string, for the consumer to open itself.
        try {
            URL url = new URL(URIUtils.toAbsoluteURLString(m_locSysId));
            is = URIUtils.openStreamGZIP(url);
            is = getByteArrayInputStream(is);
            return new StreamSource(is, systemId);
        } catch (Exception e) {
        }
        return new StreamSource(m_locSysId);
    }

    /**
     * Output resolution mirrors input resolution without the zip, stream and cancellation steps.
     * If no recovery resolver is set, a StreamResult on the unchecked location is still returned.
     */
    public Result resolveOutputEntity(String namespace, String systemId)
    {
        systemId = URIUtils.getEscapedSystemId(systemId);
        m_locSysId = resolveURI(namespace, systemId);
        if ((m_locSysId == null) || m_locSysId.equals(systemId)) {
            Result oResult = null;
            if (m_userEntResolver != null) {
                oResult = m_userEntResolver.resolveOutputEntity(namespace, systemId);
            }
            if (oResult != null) return oResult;
        }

        if (m_locSysId == null) {
            return null;
        }
        //  Check if the file path is available
        try {
            File file = (m_locSysId.indexOf(':') >= 2) ?
                new File(new URI(m_locSysId)) : new File(m_locSysId);
            file.exists();
        } catch (Exception e) {
            if (m_extResolver != null) {
                if ((namespace != null) && !URIUtils.isValidURI(namespace)) {
                    namespace = null;
                }
                if ((systemId != null) && !isValidSystemId(systemId)) {
                    systemId = null;
                }
                if ((namespace != null) || (systemId != null)) {
                    m_locSysId = URIUtils.getEscapedSystemId(m_extResolver.resolveURI(namespace, systemId));
                    if (m_locSysId == null) {
                        return null;
                    }
                    addURIMap(0, namespace, systemId, m_locSysId);               
                } else {
                    return null;
                }
            }
        }
        if ((m_locSysId != systemId) && !m_locSysId.equals(systemId)) {
            m_appliedMap.addURIMap(namespace, systemId, m_locSysId);
        }
        return new StreamResult(m_locSysId);
    }

    /**
     * Escapes the map's answer to match the escaped systemId callers compare it with.
     */
    protected String resolveURI(String namespace, String systemId)
    {
        return URIUtils.getEscapedSystemId(m_stdResolver.resolveURI(namespace, systemId));
    }
    
    /**
     * Appends after all existing entries.
     */
    protected void addURIMap(String namespace, String systemId, String locSysId)
    {
        addURIMap(m_uriMap.getURIMapCount(), namespace, systemId, locSysId);
    }

    /**
     * Both ids are stored unescaped. Nothing is added when locSysId is null or equals systemId.
     * With directory mapping on, a second entry at index+1 maps the parent directories with a null
     * namespace.
     */
    protected void addURIMap(int index, String namespace, String systemId, String locSysId)
    {
        systemId = URIUtils.getUnescapedSystemId(systemId);
        locSysId = URIUtils.getUnescapedSystemId(locSysId);
        if ((locSysId != null) && !locSysId.equals(systemId)) {
            m_uriMap.addURIMap(index, namespace, systemId, locSysId);
            if (m_dirMap) {
                systemId = getParentDirectory(systemId);
                locSysId = getParentDirectory(locSysId);
                if ((systemId != null) && (locSysId != null)) {
                    m_uriMap.addURIMap(index+1, null, systemId, locSysId);
                }
            }
        }
    }

    /**
     * Returns null for null or empty input; if conversion throws, the input is returned unchanged.
     */
    private String getNormalizedSystemId(String uri)
    {
        if ((uri == null) || (uri.length() == 0)) {
            return null;
        }
        
        try {
            uri = URIUtils.toUnescapedAbsoluteURIString(uri);
        } catch (Exception e) {
        }
        return uri;
    }

    private String getParentDirectory(String systemId)
    {
        if ((systemId == null) || (systemId.length() == 0)) {
            return null;
        }
        systemId = getNormalizedSystemId(systemId);
        int index = systemId.lastIndexOf('/');
        if (index >= 0) {
            systemId = systemId.substring(0, index+1);
        }
        systemId = URIUtils.getUnescapedSystemId(systemId);
        return systemId;
    }

    /**
     * A colon at index 2 or later marks a URI, checked by isValidURI. Anything else, such as
     * "C:\a.xsd", is a file path, valid when canonicalizing it does not throw.
     */
    private boolean isValidSystemId(String systemId)
    {
        if (systemId.indexOf(':') >= 2) {
            if (!URIUtils.isValidURI(systemId)) {
                return false;
            }
        } else {
            try {
                File f = new File(systemId);
                f.getCanonicalFile();
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Copies the bytes that XMLUtils.getBytes returns into an in-memory stream.
     */
    private InputStream getByteArrayInputStream(InputStream is)
        throws TransformerException, IOException
    {
        byte[] arr = XMLUtils.getBytes(is);
        return new ByteArrayInputStream(arr);
    }
    
    //------------------------------
    // CheckURLConnection
    //------------------------------
    private static class CheckURLConnection extends Thread
    {
    	/**
    	 * Helper thread making one connection attempt for resolveInputEntity, so the caller can
    	 * poll and stop it.
    	 */
    	private final URIMapEntityResolver owner;
        private String  m_locSysId;
        private InputStream m_is;
        
        public CheckURLConnection(URIMapEntityResolver owner, String locSysId)
        {
        	this.owner = owner;
            m_locSysId = locSysId;
        }
        
        /**
         * Read by the caller after the thread ends or is stopped; null if the attempt failed or
         * had not set a stream yet.
         */
        public InputStream getInputStream()
        {
            return m_is;
        }
        
        @Override
        public void run()
        {
            // Cleared first, so any exception leaves the result null.
            m_is = null;
            try {
                URL url = new URL(URIUtils.toAbsoluteURLString(m_locSysId));
                URLConnection con = URIUtils.openConnectionGZIP(url);
                InputStream is = URIUtils.getInputStreamGZIP(con);
                // For HTTP only response 200 is kept; other codes close the stream and leave null,
                // which sends resolveInputEntity to recovery. Non-HTTP connections are kept
                // without a status check.
                if (con instanceof HttpURLConnection) {
                    if (((HttpURLConnection)con).getResponseCode() == HttpURLConnection.HTTP_OK) {
                        m_is = is;
                    } else {
                        is.close();
                    }
                } else {
                    m_is = is;
                }
            } catch (Exception e) {
            }
        }
    }
}
