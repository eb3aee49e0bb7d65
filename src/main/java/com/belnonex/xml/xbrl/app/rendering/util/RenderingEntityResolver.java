/*
 * Supplies schema inputs to the XBRL processor by passing each namespace and system ID to
 * RenderingFiles.getSchemaSource; output entities are never redirected, since resolveOutputEntity
 * returns null.
 */
package com.belnonex.xml.xbrl.app.rendering.util;

import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import javax.xml.transform.Result;
import javax.xml.transform.Source;

public class RenderingEntityResolver
    implements XBRLEntityResolver
{

    public RenderingEntityResolver()
    {
    }

    public Source resolveInputEntity(String namespaceURI, String systemId)
    {
        return RenderingFiles.getSchemaSource(namespaceURI, systemId);
    }

    public Result resolveOutputEntity(String namespaceURI, String systemId)
    {
        return null;
    }
}
