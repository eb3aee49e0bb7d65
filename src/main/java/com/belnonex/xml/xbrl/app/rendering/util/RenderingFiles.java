/*
 * Maps the two rendering namespaces and their schema system IDs to resources packaged beside this
 * class, and opens them as JAXP Sources. The static initializer pairs NAMESPACE_URIS[i] with
 * SYSTEM_IDS[i] and fills three lookup maps, which getURL and getSchemaSource then read. A
 * namespace match wins over a system ID match, and input that matches neither yields null.
 */
package com.belnonex.xml.xbrl.app.rendering.util;

import com.belnonex.xml.xbrl.util.URIUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

public abstract class RenderingFiles
{

    public RenderingFiles()
    {
    }

    public static final String NAMESPACE_URIS[] = {
        "http://www.xbrl.org/2008/rendering", "http://www.xbrl.org/2008/rendering/arcrole"
    };
    public static final String SYSTEM_IDS[] = {
        "http://www.xbrl.org/2008/rendering-linkbase.xsd", "http://www.xbrl.org/2008/rendering-roles.xsd"
    };
    private static final Map NAMESPACE_URI_TO_SYSTEM_ID_MAP = new HashMap();
    private static final Map NAMESPACE_URI_TO_PATH_MAP = new HashMap();
    private static final Map SYSTEM_ID_TO_PATH_MAP = new HashMap();

    /**
     * Any exception, such as a failing openStream, is swallowed, so the caller gets either the
     * Source built before the exception or null. When no packaged resource is found, the namespace
     * is known and no system ID was given, the result is a StreamSource naming the mapped system
     * ID rather than a packaged copy.
     */
    public static final Source getSchemaSource(String namespaceURI, String systemId)
    {
        Source source = null;
        try
        {
            URL url = getURL(namespaceURI, systemId);
            if (url != null)
                source = new StreamSource(url.openStream());
            if (source != null)
            {
                // Gives the opened stream a system ID even when only the namespace was passed, so
                // relative references inside the schema have a base to resolve against.
                if (systemId == null && namespaceURI != null)
                    systemId = (String)NAMESPACE_URI_TO_SYSTEM_ID_MAP.get(namespaceURI);
                source.setSystemId(systemId);
            } else
            if (systemId == null && namespaceURI != null)
            {
                String path = (String)NAMESPACE_URI_TO_SYSTEM_ID_MAP.get(namespaceURI);
                if (path != null)
                    source = new StreamSource(path);
            }
        }
        catch (Exception e) { }
        return source;
    }

    private static final URL getURL(String namespaceURI, String systemId)
        throws MalformedURLException
    {
        String path = null;
        if (namespaceURI != null)
            path = (String)NAMESPACE_URI_TO_PATH_MAP.get(namespaceURI);
        if (path == null && systemId != null)
            path = (String)SYSTEM_ID_TO_PATH_MAP.get(systemId);
        if (path != null)
            return RenderingFiles.class.getResource(path);
        else
            return null;
    }

    static 
    {
        // The two arrays are read as parallel arrays, so they must keep the same length and
        // matching order.
        for (int i = 0; i < NAMESPACE_URIS.length; i++)
        {
            NAMESPACE_URI_TO_SYSTEM_ID_MAP.put(NAMESPACE_URIS[i], SYSTEM_IDS[i]);
            NAMESPACE_URI_TO_PATH_MAP.put(NAMESPACE_URIS[i], URIUtils.getFileName(SYSTEM_IDS[i]));
            SYSTEM_ID_TO_PATH_MAP.put(SYSTEM_IDS[i], URIUtils.getFileName(SYSTEM_IDS[i]));
        }

    }
}
