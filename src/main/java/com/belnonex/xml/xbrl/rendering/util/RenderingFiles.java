/*
 * Maps the XBRL rendering namespaces and schema system ids to schema files bundled beside this
 * class, and hands them out as XML Sources. A static block builds three lookup maps once, and
 * getSchemaSource uses them through resolveSchemaUrl. A bundled copy is preferred. When there is
 * none, a namespace alone falls back to a stream source on the schema's remote system id.
 */
package com.belnonex.xml.xbrl.rendering.util;

import com.belnonex.xml.xbrl.util.URIUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

public abstract class RenderingFiles
{
    /**
     * Paired by index with SYSTEM_IDS, so both arrays must keep the same length and order.
     */
    public static final String[] NAMESPACE_URIS =
    {
        "http://www.xbrl.org/2008/rendering",
        "http://www.xbrl.org/2008/rendering/arcrole",
    };

    public static final String[] SYSTEM_IDS =
    {
        "http://www.xbrl.org/2008/rendering-linkbase.xsd",
        "http://www.xbrl.org/2008/rendering-roles.xsd",
    };

    /**
     * Filled once in the static block and only read afterwards.
     */
    private static final Map systemIdsByNamespace = new HashMap();
    private static final Map fileNamesByNamespace = new HashMap();
    private static final Map fileNamesBySystemId = new HashMap();

    static
    {
        // Walks both arrays in parallel; the file name for each entry is what URIUtils.getFileName
        // derives from its system id.
        for( int i = 0; i < NAMESPACE_URIS.length; i++ )
        {
            systemIdsByNamespace.put( NAMESPACE_URIS[ i ], SYSTEM_IDS[ i ] );
            fileNamesByNamespace.put( NAMESPACE_URIS[ i ], URIUtils.getFileName( SYSTEM_IDS[ i ] ) );
            fileNamesBySystemId.put( SYSTEM_IDS[ i ], URIUtils.getFileName( SYSTEM_IDS[ i ] ) );
        }
    }

    /**
     * Returns a Source for the schema or null; any exception, such as a failing openStream, is
     * swallowed, and the source built so far is returned.
     */
    public static final Source getSchemaSource(String namespaceUri, String systemId)
    {
        Source source = null;

        try
        {
            URL url = resolveSchemaUrl(namespaceUri, systemId);

            if (url != null)
                source = new StreamSource(url.openStream());

            if (source != null)
            {
                // A namespace-only request still gets the canonical system id, so relative
                // references in the schema resolve against it.
                if (systemId == null)
                    if (namespaceUri != null)
                        systemId = (String) systemIdsByNamespace.get(namespaceUri);

                source.setSystemId(systemId);
            }

            else
            {
                // No bundled file was found: only a known namespace with no system id falls back
                // to a stream source on the remote schema location.
                if ((systemId == null) && (namespaceUri != null))
                {
                    String sid = (String) systemIdsByNamespace.get(namespaceUri);

                    if (sid != null)
                        source = new StreamSource(sid);
                }
            }
        }

        catch (Exception e)
        {
        }

        return source;
    }

    /**
     * The namespace is looked up first and the system id only when that gives nothing; getResource
     * resolves the bare file name relative to this class's package.
     */
    private static final URL resolveSchemaUrl(String namespaceUri, String systemId)
        throws MalformedURLException
    {
        String fileName = null;

        if (namespaceUri != null)
            fileName = (String) fileNamesByNamespace.get(namespaceUri);

        if ((fileName == null) && (systemId != null))
            fileName = (String) fileNamesBySystemId.get(systemId);

        return (fileName != null)
             ? RenderingFiles.class.getResource(fileName)
             : null;
    }

}
