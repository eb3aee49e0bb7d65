/*
 * Maps a resource path and system id to a JAXP Source for reading or a Result for writing.
 */
package com.belnonex.xml.xbrl.xwand.processor;

import javax.xml.transform.Result;
import javax.xml.transform.Source;

/**
 * Resolve entity URI.
 */
public interface XBRLEntityResolver
{
    public Source resolveInputEntity(String resourcePath, String systemId);
    
    public Result resolveOutputEntity(String resourcePath, String systemId);
}
