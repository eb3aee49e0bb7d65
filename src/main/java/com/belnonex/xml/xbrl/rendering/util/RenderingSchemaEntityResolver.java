/*
 * Adapts RenderingFiles to the XBRLEntityResolver interface: input entities resolve to bundled or
 * remote rendering schema sources, while output entities are not resolved.
 */
package com.belnonex.xml.xbrl.rendering.util;

import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import javax.xml.transform.Result;
import javax.xml.transform.Source;

/**
 * <p>The XBRL rendering entity resolver.</p>
 */
public class RenderingSchemaEntityResolver
    implements XBRLEntityResolver
{
    /**
     * Constructor.
     */
    public RenderingSchemaEntityResolver()
    {
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver#resolveOutputEntity(java.lang.String, java.lang.String)
     */
    public Result resolveOutputEntity(String namespaceUri, String systemId)
    {
        // Always null, so output entities are left to the caller.
        return null;
    }

    public Source resolveInputEntity(String namespaceUri, String systemId)
    {
        // Null when RenderingFiles knows neither the namespace nor the system id.
        return RenderingFiles.getSchemaSource(namespaceUri, systemId);
    }
}
